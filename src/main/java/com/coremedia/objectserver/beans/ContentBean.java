package com.coremedia.objectserver.beans;

import com.coremedia.cap.content.Content;
import com.coremedia.objectserver.dataviews.AssumesIdentity;

/**
 * This interface defines methods for accessing content from type safe beans.
 * <p/>
 * Every ContentBean delegates to a {@link com.coremedia.cap.content.Content}.
 * <p/>
 * A {@link ContentBean} can be created using a {@link ContentBeanFactory content bean factory},
 * which is also accessible from the bean itself.
 * <p/>
 * This interface does not define read/write access to the content's properties via
 * bean properties since those accessors are highly type dependent.
 * {@link AbstractContentBean Abstract content beans} wrap around the generic content.
 *
 * @see ContentBeanFactory
 */
public interface ContentBean extends AssumesIdentity {
  /**
   * AbstractContentBean bases equals and hashCode on this value.
   */
  Content getContent();

  /**
   * This gives the bean access to a factory, so it can create beans for related contents such as
   * parent and children.
   */
  ContentBeanFactory getContentBeanFactory();
}

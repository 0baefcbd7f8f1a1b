package com.coremedia.objectserver.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is a content bean representing any content. Maybe you'd like to start of
 * with a {@link GenericContentBean generic content bean} for every content type, and specialize
 * them to specific content bean classes later on.
 * </p>
 * <p>
 * This class is applicable for every type of content. It does not provide any
 * special properties except its parent and children as found in the
 * {@link com.coremedia.cap.content.Content} interface.
 * </p>
 */
public class GenericContentBean extends AbstractContentBean {

  public ContentBean getParent() {
    // AbstractContentBeanFactory returns null for a null parent. It throws if the parent's type
    // has no definition.
    return getContentBeanFactory().createBeanFor(getContent().getParent());
  }

  public List getChildren() {
    // The children are copied into a List because createBeansFor reads elements by index. Any
    // child without a definition makes the whole call throw.
    return createBeansFor(new ArrayList<>(getContent().getChildren()));
  }


}

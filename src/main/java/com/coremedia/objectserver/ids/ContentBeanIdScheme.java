/*
 * Gives content beans ids made of PREFIX followed by the numeric content id, and turns such ids
 * back into beans. getId accepts a bean only when its content lives in the configured repository
 * and it was made by the configured factory. parseId strips the prefix, parses the number,
 * rebuilds the content id, fetches the content and has the factory create a bean for it.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;

public class ContentBeanIdScheme implements IdScheme {
  private ContentRepository repository;
  private ContentBeanFactory contentBeanFactory;

  public ContentBeanIdScheme(ContentRepository repository, ContentBeanFactory contentBeanFactory) {
    this.repository = repository;
    this.contentBeanFactory = contentBeanFactory;
  }

  public ContentBeanIdScheme() {
  }

  public ContentRepository getRepository() {
    return repository;
  }

  public void setRepository(ContentRepository repository) {
    this.repository = repository;
  }

  public ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  public String getId(Object o) {
    if (!(o instanceof ContentBean)) return IdScheme.CANNOT_HANDLE;
    ContentBean bean = (ContentBean)o;
    if (!bean.getContent().getRepository().equals(repository)) return IdScheme.CANNOT_HANDLE;
    // Beans from another factory are declined, because parseId would build the bean with the
    // configured factory instead.
    if (!bean.getContentBeanFactory().equals(contentBeanFactory)) return IdScheme.CANNOT_HANDLE;
    String contentId = bean.getContent().getId();
    return getContentBeanId(contentId);
  }

  /**
   * Returns the bean id for a content id.
   */
  public static String getContentBeanId(String contentId) {
    // Takes the numeric part from IdHelper.parseContentId and puts PREFIX in front. For example, a
    // content id whose number is 42 becomes contentbean:42.
    return PREFIX + IdHelper.parseContentId(contentId);
  }

  public Object parseId(String id) {
    // id must not be null, since startsWith is called on it directly.
    if (!id.startsWith(PREFIX)) return IdScheme.CANNOT_HANDLE;
    int contentId;
    try {
      // Text after the prefix that is not an int, such as contentbean:abc or an empty rest, counts
      // as a missing object. No other scheme is asked.
      contentId = Integer.parseInt(id.substring(PREFIX.length()));
    } catch (NumberFormatException ne) {
      return IdScheme.DOES_NOT_EXIST;
    }
    Content c = repository.getContent(IdHelper.formatContentId(contentId));
    if (c == null) return IdScheme.DOES_NOT_EXIST;
    return contentBeanFactory.createBeanFor(c);
  }

  /**
   * Shared by getContentBeanId and parseId, so ids built by one are recognised by the other.
   */
  public static final String PREFIX = "contentbean:";
}

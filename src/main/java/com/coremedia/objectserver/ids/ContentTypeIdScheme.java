/*
 * Maps content types to their ids and back, for one configured content repository. getId answers
 * only for ContentType instances of that repository. parseId accepts only ids that IdHelper
 * recognises as content type ids, and returns DOES_NOT_EXIST when the repository has no such type.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.ContentType;

public class ContentTypeIdScheme implements IdScheme {
  private ContentRepository repository;

  public ContentTypeIdScheme(ContentRepository repository) {
    this.repository = repository;
  }

  public ContentTypeIdScheme() {
  }

  public ContentRepository getRepository() {
    return repository;
  }

  public void setRepository(ContentRepository repository) {
    this.repository = repository;
  }

  public String getId(Object o) {
    if (!(o instanceof ContentType)) {
      return CANNOT_HANDLE;
    }

    ContentType contentType = (ContentType)o;
    // Types from another repository are declined, as parseId could not find them here.
    if (!contentType.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }
    return contentType.getId();
  }

  public Object parseId(String id) {
    // Unlike CapTypeIdScheme, workflow definition ids are not accepted here.
    if (!IdHelper.isContentTypeId(id)) return CANNOT_HANDLE;
    Object result = repository.getContentType(id);
    return result == null ? DOES_NOT_EXIST : result;
  }
}

/*
 * Maps content objects to their ids and back, for one configured content repository. Objects that
 * are not Content, or that come from another repository, yield CANNOT_HANDLE. So do ids that
 * IdHelper does not recognise as content ids.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;

public class ContentIdScheme implements IdScheme {
  private ContentRepository repository;

  public ContentIdScheme(ContentRepository repository) {
    this.repository = repository;
  }

  public ContentIdScheme() {
  }

  public ContentRepository getRepository() {
    return repository;
  }

  public void setRepository(ContentRepository repository) {
    this.repository = repository;
  }

  public String getId(Object o) {
    if (!(o instanceof Content)) {
      return CANNOT_HANDLE;
    }

    Content content = (Content)o;
    // Declining foreign content keeps getId consistent with parseId, which looks ids up only in
    // the configured repository.
    if (!content.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }
    return content.getId();
  }

  public Object parseId(String id) {
    if (!IdHelper.isContentId(id)) {
      return CANNOT_HANDLE;
    }
    Object result = repository.getContent(id);
    // A content id with no content behind it gives DOES_NOT_EXIST, not CANNOT_HANDLE.
    return result == null ? DOES_NOT_EXIST : result;
  }
}

/*
 * Maps blob references to their ids and back, for one configured content repository. getId accepts
 * a CapBlobRef only when the object that owns it belongs to that repository. parseId accepts only
 * ids that IdHelper recognises as content blob ids. It returns DOES_NOT_EXIST when the repository
 * has no such blob.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.CapBlobRef;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;

public class ContentBlobIdScheme implements IdScheme {
  private ContentRepository repository;

  public ContentBlobIdScheme(ContentRepository repository) {
    this.repository = repository;
  }

  public ContentBlobIdScheme() {
  }

  public ContentRepository getRepository() {
    return repository;
  }

  public void setRepository(ContentRepository repository) {
    this.repository = repository;
  }

  public String getId(Object o) {
    if (!(o instanceof CapBlobRef)) return CANNOT_HANDLE;
    CapBlobRef blobRef = (CapBlobRef)o;
    // The repository check goes through the object that owns the blob, not the blob reference
    // itself.
    if (!blobRef.getCapObject().getRepository().equals(repository)) return CANNOT_HANDLE;
    return blobRef.getId();
  }

  public Object parseId(String id) {
    if (!IdHelper.isContentBlobId(id)) return CANNOT_HANDLE;
    CapBlobRef result = repository.getBlobRef(id);
    return result == null ? DOES_NOT_EXIST : result;

  }
}

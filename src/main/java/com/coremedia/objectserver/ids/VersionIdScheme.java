package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.Version;

/**
 * An {@link IdScheme} dealing with {@link Version}s.
 */
public class VersionIdScheme implements IdScheme {
  /**
   * Only schemes holding the same repository as a version's own will hand out its id.
   */
  private ContentRepository repository;

  /**
   * @param repository the repository this scheme is defined for.
   */
  public VersionIdScheme(final ContentRepository repository) {
    this.repository = repository;
  }

  /**
   * Default constructor assuming that {@link #setRepository(ContentRepository)} is called before use.
   */
  public VersionIdScheme() {
  }

  /**
   * @return the repository that this scheme is defined on.
   */
  public ContentRepository getRepository() {
    return repository;
  }

  /**
   * @param repository the repository that this scheme is defined on.
   */
  public void setRepository(final ContentRepository repository) {
    this.repository = repository;
  }

  public String getId(final Object objectToConvert) {
    if (!(objectToConvert instanceof Version)) {
      return CANNOT_HANDLE;
    }

    Version version = (Version)objectToConvert;
    // Versions from another content repository yield CANNOT_HANDLE, even if they are of the right
    // type.
    if (!version.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }

    return version.getId();
  }

  public Object parseId(final String id) {
    // Strings that are not version ids are left to other schemes. The repository must be set, by
    // constructor or setRepository, before parsing.
    if (!IdHelper.isVersionId(id)) {
      return CANNOT_HANDLE;
    }

    Object result = repository.getVersion(id);
    return result == null ? DOES_NOT_EXIST : result;
  }

}

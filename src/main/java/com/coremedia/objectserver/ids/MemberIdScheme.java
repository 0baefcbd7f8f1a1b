package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.user.Member;
import com.coremedia.cap.user.UserRepository;

/**
 * An {@link IdScheme} dealing with {@link com.coremedia.cap.user.Member}s.
 */
public class MemberIdScheme implements IdScheme {
  /**
   * Only schemes holding the same repository as a member's own will hand out its id.
   */
  private UserRepository repository;

  /**
   * @param repository the repository this scheme is defined for.
   */
  public MemberIdScheme(final UserRepository repository) {
    this.repository = repository;
  }

  public MemberIdScheme() {
  }

  /**
   * @return the repository that this scheme is defined on.
   */
  public UserRepository getRepository() {
    return repository;
  }

  /**
   * @param repository the repository that this scheme is defined on.
   */
  public void setRepository(final UserRepository repository) {
    this.repository = repository;
  }

  public String getId(final Object objectToConvert) {
    if (!(objectToConvert instanceof Member)) {
      return CANNOT_HANDLE;
    }

    Member member = (Member)objectToConvert;
    // Members of any other user repository yield CANNOT_HANDLE, so schemes for different
    // repositories can sit side by side.
    if (!member.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }

    return member.getId();
  }

  public Object parseId(final String id) {
    // Strings that are not member ids are left to other schemes. The repository must be set by
    // constructor or setter before this is called.
    if (!IdHelper.isMemberId(id)) {
      return CANNOT_HANDLE;
    }

    Object result = repository.getMember(id);
    return result == null ? DOES_NOT_EXIST : result;
  }

}

/* Stand-in for the content server client API's Member (in-memory repository replacement). */
package com.coremedia.cap.user;

/**
 * A user known to a user repository.
 */
public class Member {
  private final UserRepository repository;
  private final String id;
  private final String name;

  Member(UserRepository repository, String id, String name) {
    this.repository = repository;
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public UserRepository getRepository() {
    return repository;
  }

  public String toString() {
    return "Member[" + id + ", " + name + "]";
  }
}

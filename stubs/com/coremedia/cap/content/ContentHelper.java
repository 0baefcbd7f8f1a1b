/* Stand-in for the content server client API's ContentHelper (in-memory repository replacement). */
package com.coremedia.cap.content;

/**
 * Helper operations on the contents of a repository. The project only makes and hands it on, so
 * it offers no operations here beyond naming its repository.
 */
public class ContentHelper {
  private final ContentRepository repository;

  public ContentHelper(ContentRepository repository) {
    this.repository = repository;
  }

  public ContentRepository getRepository() {
    return repository;
  }
}

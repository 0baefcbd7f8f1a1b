/* Stand-in for the content server client API's ContentHelper (in-memory repository replacement). */
package com.coremedia.cap.content;

/**
 * Helper operations on the contents of a repository. The project only makes and hands it on, so
 * it offers no operations here.
 */
public class ContentHelper {
  private final ContentRepository repository;

  public ContentHelper(ContentRepository repository) {
    this.repository = repository;
  }
}

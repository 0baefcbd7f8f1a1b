/* Stand-in for the content server client API's PublicationHelper (in-memory repository replacement). */
package com.coremedia.cap.content.publication;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.publication.results.PublicationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes and withdraws contents of a repository.
 */
public class PublicationHelper {
  private final ContentRepository repository;

  public PublicationHelper(ContentRepository repository) {
    this.repository = repository;
  }

  /**
   * @param publish true to bring the content online with the folders above it (a document with
   *        its newest checked in version), false to take it offline with everything below it
   * @return what was done to each content
   */
  public PublicationResult publish(Content content, boolean publish) {
    List items = new ArrayList();
    synchronized (repository) {
      if (publish) {
        repository.getPublicationService().publish(content, items);
      } else {
        repository.getPublicationService().withdraw(content, items, true);
      }
    }
    return new PublicationResult(items);
  }
}

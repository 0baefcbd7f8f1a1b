/* Stand-in for the content server client API's PublicationResult (in-memory repository replacement). */
package com.coremedia.cap.content.publication.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The items of one publication, in the order the contents were handled.
 */
public class PublicationResult {
  private final List results;

  public PublicationResult(List results) {
    this.results = new ArrayList(results);
  }

  public Collection getResults() {
    return new ArrayList(results);
  }

  public String toString() {
    return results.toString();
  }
}

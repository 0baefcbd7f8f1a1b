/* Stand-in for the content server client API's AlreadyCheckedOutException (in-memory repository replacement). */
package com.coremedia.cap.content;

/**
 * Thrown when a content that is checked out is to be checked out again.
 */
public class AlreadyCheckedOutException extends ContentException {
  public AlreadyCheckedOutException(Content content) {
    super("already checked out", content);
  }
}

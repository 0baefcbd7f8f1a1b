/* Stand-in for the content server client API's InvalidIdException (in-memory repository replacement). */
package com.coremedia.cap.common;

/**
 * Thrown when a string is not an id of the expected kind.
 */
public class InvalidIdException extends CapException {
  public InvalidIdException(String kind, String id) {
    super("id", "not a " + kind + " id", new Object[]{id}, null);
  }
}

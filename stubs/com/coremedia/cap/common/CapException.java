/* Stand-in for the content server client API's CapException (in-memory repository replacement). */
package com.coremedia.cap.common;

import java.util.Arrays;

/**
 * Unchecked failure of a repository operation, described by a category, a code and the
 * parameters that the message names.
 */
public class CapException extends RuntimeException {
  public CapException(String category, String code, Object[] parameters, Throwable cause) {
    super(category + ": " + code + (parameters == null ? "" : " " + Arrays.asList(parameters)), cause);
  }
}

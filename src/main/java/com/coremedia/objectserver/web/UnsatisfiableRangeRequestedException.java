/*
 * Checked exception for a byte range that cannot be served, as PartialBlob throws for ranges over
 * Integer.MAX_VALUE bytes.
 */
package com.coremedia.objectserver.web;

class UnsatisfiableRangeRequestedException extends Exception {
  UnsatisfiableRangeRequestedException() {
  }

  UnsatisfiableRangeRequestedException(String message) {
    super(message);
  }

  UnsatisfiableRangeRequestedException(String message, Throwable cause) {
    super(message, cause);
  }

  UnsatisfiableRangeRequestedException(Throwable cause) {
    super(cause);
  }
}

package com.coremedia.objectserver.view;

/**
 * Is thrown when a view cannot be found or fails while rendering.
 */
public class ViewException extends RuntimeException {

  public ViewException(String message) {
    super(message);
  }

  public ViewException(Throwable cause) {
    super(cause);
  }
}

/* Stand-in for the content server client API's ContentException (in-memory repository replacement). */
package com.coremedia.cap.content;

import com.coremedia.cap.common.CapException;

/**
 * An operation on a content or version that the repository refuses.
 */
public class ContentException extends CapException {
  public ContentException(String reason, Object subject) {
    super("content", reason, new Object[]{subject}, null);
  }
}

/* Stand-in for the content server client API's Blob (in-memory repository replacement). */
package com.coremedia.cap.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;

/**
 * Binary data with a MIME type.
 */
public interface Blob {
  MimeType getContentType();

  int getSize();

  void writeOn(OutputStream out) throws IOException;

  byte[] asBytes();

  InputStream getInputStream();
}

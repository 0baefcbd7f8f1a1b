/* Stand-in for the content server client's ServerBlob (in-memory repository replacement). */
package com.coremedia.cotopaxi.common;

import com.coremedia.cap.common.Blob;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;

/**
 * Immutable blob data held by the repository's blob service, known by its blob data id.
 */
public class ServerBlob implements Blob {
  private final String transientId;
  private final byte[] data;
  private final MimeType contentType;

  /**
   * @param transientId the blob data id
   * @param data the bytes, copied
   * @param contentType the MIME type
   */
  public ServerBlob(String transientId, byte[] data, MimeType contentType) {
    this.transientId = transientId;
    this.data = data.clone();
    this.contentType = contentType;
  }

  public String getTransientId() {
    return transientId;
  }

  public MimeType getContentType() {
    return contentType;
  }

  public int getSize() {
    return data.length;
  }

  public void writeOn(OutputStream out) throws IOException {
    out.write(data);
  }

  public byte[] asBytes() {
    return data.clone();
  }

  public InputStream getInputStream() {
    return new ByteArrayInputStream(data);
  }

  public String toString() {
    return "ServerBlob[" + transientId + ", " + contentType + ", " + data.length + " bytes]";
  }
}

/* Stand-in for the content server client API's CapBlobRef (in-memory repository replacement). */
package com.coremedia.cap.common;

import com.coremedia.cap.content.Content;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;

/**
 * Refers to the blob held by a blob property of a content. The blob methods act on the value the
 * property holds when they are called.
 */
public class CapBlobRef implements Blob {
  private final Content content;
  private final String propertyName;

  public CapBlobRef(Content content, String propertyName) {
    this.content = content;
    this.propertyName = propertyName;
  }

  public String getId() {
    return IdHelper.formatBlobId(content.getId(), propertyName);
  }

  public String getPropertyName() {
    return propertyName;
  }

  /**
   * Only contents hold blobs in this repository.
   */
  public Content getCapObject() {
    return content;
  }

  /**
   * @return the blob the property holds now, or null if it holds none
   */
  public Blob getBlob() {
    return content.getBlob(propertyName);
  }

  public MimeType getContentType() {
    return value().getContentType();
  }

  public int getSize() {
    return value().getSize();
  }

  public void writeOn(OutputStream out) throws IOException {
    value().writeOn(out);
  }

  public byte[] asBytes() {
    return value().asBytes();
  }

  public InputStream getInputStream() {
    return value().getInputStream();
  }

  private Blob value() {
    Blob blob = getBlob();
    if (blob == null) {
      throw new CapException("blob", "property holds no blob", new Object[]{getId()}, null);
    }
    return blob;
  }

  public boolean equals(Object o) {
    if (!(o instanceof CapBlobRef)) {
      return false;
    }
    CapBlobRef other = (CapBlobRef)o;
    return content.equals(other.content) && propertyName.equals(other.propertyName);
  }

  public int hashCode() {
    return 31 * content.hashCode() + propertyName.hashCode();
  }

  public String toString() {
    return getId();
  }
}

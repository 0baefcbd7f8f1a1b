/* Stand-in for the content server client API's BlobService (in-memory repository replacement). */
package com.coremedia.cap.common;

import com.coremedia.cotopaxi.common.ServerBlob;

import javax.activation.MimeType;

/**
 * Stores blob data, giving each stored blob a new blob data id.
 */
public class BlobService {
  private int lastNumber;

  public synchronized ServerBlob createBlob(byte[] data, MimeType contentType) {
    return new ServerBlob(IdHelper.formatBlobDataId(++lastNumber), data, contentType);
  }
}

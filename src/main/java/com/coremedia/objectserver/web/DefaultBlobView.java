/*
 * Streams a Blob to the response, honouring one HTTP byte range. When a range is requested, the
 * blob is replaced by a PartialBlob before the length is set and the bytes are written. Multiple
 * ranges or an invalid range lead to an unsatisfiable-range error reply instead of content.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.Blob;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes a blob to the response, supporting single byte ranges and optionally
 * including Content-Length in the HTTP header.
 */
public class DefaultBlobView implements ServletView {
  private boolean enableContentLength = true;

  /**
   * Used to enable or disable including the Content-Length header. Default is true.
   */
  public void setEnableContentLength(boolean enableContentLength) {
    this.enableContentLength = enableContentLength;
  }

  public void render(Object self, String viewName, HttpServletRequest request, HttpServletResponse response) {
    Blob blob = (Blob)self;
    response.setContentType(blob.getContentType().toString());

    // Accept-Ranges is advertised on every response, ranged or not.
    ByteRangeRequest.addAcceptRangesResponseHeader(response);

    try {
      ByteRangeRequest byteRangeRequest = new ByteRangeRequest(request);
      try {
        if (byteRangeRequest.isRangeRequested()) {
          List<RangeSpec> rangeSpecs = byteRangeRequest.getRangeSpecs();
          // Any request with more than one range is refused via the unsatisfiable path.
          if (rangeSpecs.size() != 1) {
            throw new UnsatisfiableRangeRequestedException("multiple ranges are currently not supported");
          }

          RangeSpec spec = rangeSpecs.get(0);
          try {
            PartialBlob part = new PartialBlob(blob, spec);
            byteRangeRequest.setPartialContentHeaders(response, part.getRange());
            // Reassigning blob makes the Content-Length and the write below cover only the
            // requested part.
            blob = part;
          } catch (IllegalArgumentException e) {
            throw new UnsatisfiableRangeRequestedException(
                    String.format("Invalid range for entity of size %d: %s", blob.getSize(), spec));
          }
        }

        if (enableContentLength) {
          // For a ranged request this is the size of the part, not the whole blob.
          response.setContentLength(blob.getSize());
        }
        blob.writeOn(response.getOutputStream());
      } catch (UnsatisfiableRangeRequestedException e) {
        // This exception is only thrown before the reassignment, so the size reported is the full
        // entity size.
        byteRangeRequest.sendUnsatisfiableError(response, blob.getSize());
      }
    } catch (IOException e) {
      // IOExceptions from parsing the request or writing the body are passed to ViewUtils.rethrow.
      ViewUtils.rethrow(e);
    }
  }
}

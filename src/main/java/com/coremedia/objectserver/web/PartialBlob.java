/*
 * Exposes one contiguous byte window of another blob as a blob of its own. The constructor
 * resolves the RangeSpec against the wrapped blob's size once and rejects windows longer than
 * Integer.MAX_VALUE. getInputStream opens the wrapped blob's stream, skips to the window start and
 * wraps it in PartialInputStream, which stops returning data after the window length. writeOn
 * copies that stream to an output in chunks, and asBytes gathers writeOn's output into an array.
 * Equality and hashing combine the wrapped blob with the resolved range.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.Blob;
import com.coremedia.cap.common.CapException;

import hox.util.InputOutput;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;

/**
 * Provides a byte range of another blob.
 */
class PartialBlob implements Blob {
  private Blob originalBlob;
  private Range range;

  public PartialBlob(Blob originalBlob, RangeSpec rangeSpec) throws UnsatisfiableRangeRequestedException {
    int blobSize = originalBlob.getSize();
    this.originalBlob = originalBlob;
    // For a start-offset spec, toRange throws IllegalArgumentException when the start lies at or
    // past blobSize.
    this.range = rangeSpec.toRange(blobSize);
    // getSize and getInputStream cast the length to int and depend on this check.
    if (this.range.getLength() > Integer.MAX_VALUE)
      throw new UnsatisfiableRangeRequestedException(String.format("Requested range is too big (%d bytes), this implementation can only handle ranges of up to 2GB", this.range.getLength()));
  }

  public String toString() {
    return String.format("PartialBlob[%s, %s]", originalBlob, range);
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PartialBlob blob = (PartialBlob)o;

    return originalBlob.equals(blob.originalBlob) && range.equals(blob.range);
  }

  public int hashCode() {
    int result = originalBlob.hashCode();
    result = 31 * result + range.hashCode();
    return result;
  }

  public MimeType getContentType() {
    return originalBlob.getContentType();
  }

  public int getSize() {
    // all ranges above 2GB already threw an exception in the constructor, so it is safe to cast here
    assert range.getLength() <= Integer.MAX_VALUE;
    return (int)range.getLength();
  }

  public void writeOn(OutputStream out) throws IOException {
    InputStream in = getInputStream();
    try {
      InputOutput io = new InputOutput(in, out);
      // Chunk size is the range size capped at 32 KiB and raised to at least 1: a 100-byte range
      // copies in 100-byte chunks, a 1 MB range in 32768-byte chunks, and an empty range still
      // gets a positive chunk size.
      io.setChunkSize(Math.min(32 * 1024, Math.max(getSize(), 1)));
      io.start();
    } finally {
      in.close();
    }
  }

  public byte[] asBytes() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(getSize());

    try {
      writeOn(baos);
    } catch (IOException e) {
      // asBytes declares no checked exception, so the IOException is wrapped in an unchecked
      // CapException.
      throw new CapException("blob", "CAP-API-20012", null, e);
    }

    return baos.toByteArray();
  }

  public InputStream getInputStream() {
    assert range.getLength() <= Integer.MAX_VALUE;
    assert range.getStart() <= Integer.MAX_VALUE;
    try {
      return new PartialInputStream(originalBlob.getInputStream(), (int)range.getStart(), (int)range.getLength());
    } catch (IOException e) {
      throw new RuntimeException("Cannot access requested part of the underlying blob", e);
    }
  }

  public Range getRange() {
    return range;
  }

  /**
   * Limits reads to length bytes after the start; bytesRead counts what has been consumed since
   * the skip.
   */
  private static class PartialInputStream extends FilterInputStream {
    private int length;
    private int bytesRead;
    /**
     * Remembers bytesRead at mark time so that reset restores the count together with the
     * underlying stream position.
     */
    private int mark;

    public PartialInputStream(InputStream in, int start, int length) throws IOException {
      super(in);
      this.length = length;
      // A short skip counts as a failure, which getInputStream turns into a RuntimeException.
      long skipped = in.skip(start);
      if (skipped != start)
        throw new IOException(String.format("Failed to seek to start position: skipped only %d of %d bytes", skipped, start));
    }

    public void mark(int readlimit) {
      super.mark(readlimit);
      mark = bytesRead;
    }

    public void reset() throws IOException {
      super.reset();
      bytesRead = mark;
    }

    public int read() throws IOException {
      if (getMaxBytesLeftToRead() <= 0)
        return -1;

      int b = super.read();
      bytesRead++;
      return b;
    }

    public int read(byte b[], int off, int len)
      throws IOException
    {
      // A zero-length request at the end of the window returns 0, not -1, as InputStream requires.
      if(getMaxBytesLeftToRead() == 0 && len > 0)
        return -1;

      // Caps the request at what remains: with 10 bytes left and len 4096, at most 10 bytes are
      // read.
      int n = Math.min(getMaxBytesLeftToRead(), len);
      int bytesRead = super.read(b, off, n);
      this.bytesRead += bytesRead;
      return bytesRead;
    }

    private int getMaxBytesLeftToRead() {
      return length - bytesRead;
    }
  }
}

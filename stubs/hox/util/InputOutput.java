/* Stand-in for the utility library's InputOutput: copies an input stream to an output stream. */
package hox.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies everything from an input stream to an output stream in chunks; neither is closed.
 */
public class InputOutput {
  private final InputStream in;
  private final OutputStream out;
  private int chunkSize = 8192;

  public InputOutput(InputStream in, OutputStream out) {
    this.in = in;
    this.out = out;
  }

  /** The number of bytes read and written at a time; at least 1. */
  public void setChunkSize(int chunkSize) {
    if (chunkSize < 1) {
      throw new IllegalArgumentException("chunk size must be positive: " + chunkSize);
    }
    this.chunkSize = chunkSize;
  }

  /** Copies until the end of the input, in the calling thread. */
  public void start() throws IOException {
    byte[] buffer = new byte[chunkSize];
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
  }
}

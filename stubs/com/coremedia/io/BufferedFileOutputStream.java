/* Stand-in for the IO library's BufferedFileOutputStream: buffers in memory, then in a file. */
package com.coremedia.io;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects written bytes in memory up to a threshold and moves them to a file (made by
 * {@link #createFile}) once more would be held. {@link #flushTo} hands the collected bytes on and
 * deletes the file (with {@link #deleteFile}).
 */
public abstract class BufferedFileOutputStream extends OutputStream {
  private final int threshold;
  private ByteArrayOutputStream memory = new ByteArrayOutputStream();
  private File file;
  private OutputStream fileOut;

  /**
   * @param threshold the most bytes held in memory
   */
  public BufferedFileOutputStream(int threshold) {
    this.threshold = threshold;
  }

  /** Creates the file that takes the bytes beyond the threshold. */
  protected abstract File createFile();

  /** Disposes of the file once its bytes were handed on. */
  protected abstract void deleteFile(File file);

  public void write(int b) throws IOException {
    write(new byte[]{(byte)b}, 0, 1);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    if (file == null && memory.size() + len > threshold) {
      file = createFile();
      fileOut = new BufferedOutputStream(new FileOutputStream(file));
      memory.writeTo(fileOut);
      memory = null;
    }
    if (file == null) {
      memory.write(b, off, len);
    } else {
      fileOut.write(b, off, len);
    }
  }

  public void flush() throws IOException {
    if (fileOut != null) {
      fileOut.flush();
    }
  }

  public void close() throws IOException {
    if (fileOut != null) {
      fileOut.close();
    }
  }

  /**
   * Closes this stream, writes all collected bytes to out and flushes out; a file used is deleted
   * afterwards.
   */
  public void flushTo(OutputStream out) throws IOException {
    close();
    if (file == null) {
      memory.writeTo(out);
    } else {
      InputStream in = new FileInputStream(file);
      try {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
          out.write(buffer, 0, n);
        }
      } finally {
        in.close();
        deleteFile(file);
      }
    }
    out.flush();
  }
}

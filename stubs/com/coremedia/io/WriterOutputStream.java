/* Stand-in for the IO library's WriterOutputStream: an OutputStream that decodes bytes onto a Writer. */
package com.coremedia.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes the written bytes with the given encoding and writes the characters to a writer. Bytes
 * of an incomplete character wait for the next write; flush passes the decoded characters on and
 * flushes the writer, close ends the input and closes the writer.
 */
public class WriterOutputStream extends OutputStream {
  private final Writer writer;
  private final CharsetDecoder decoder;
  private final ByteBuffer bytes = ByteBuffer.allocate(4096);
  private final CharBuffer chars = CharBuffer.allocate(4096);

  public WriterOutputStream(Writer writer, String encoding) {
    this.writer = writer;
    this.decoder = Charset.forName(encoding).newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);
  }

  public void write(int b) throws IOException {
    write(new byte[]{(byte)b}, 0, 1);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    while (len > 0) {
      int n = Math.min(len, bytes.remaining());
      bytes.put(b, off, n);
      off += n;
      len -= n;
      decode(false);
    }
  }

  public void flush() throws IOException {
    writer.flush();
  }

  public void close() throws IOException {
    decode(true);
    while (decoder.flush(chars).isOverflow()) {
      drain();
    }
    drain();
    writer.close();
  }

  private void decode(boolean endOfInput) throws IOException {
    bytes.flip();
    CoderResult result;
    do {
      result = decoder.decode(bytes, chars, endOfInput);
      drain();
    } while (result.isOverflow());
    bytes.compact();
  }

  private void drain() throws IOException {
    chars.flip();
    writer.write(chars.array(), chars.arrayOffset() + chars.position(), chars.remaining());
    chars.clear();
  }
}

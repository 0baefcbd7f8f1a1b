/* Stand-in for the markup library's SaxWriter (a Writer feeding a SAX ContentHandler). */
package com.coremedia.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.Result;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class SaxWriter {
  private SaxWriter() {
  }

  /**
   * Returns a Writer whose text goes to the handler as character data. The text is already
   * markup, so each write is bracketed by the JAXP processing instructions that switch output
   * escaping off and on again; serializers then copy it unescaped, other handlers may ignore them.
   */
  public static Writer raw(final ContentHandler handler) {
    return new Writer() {
      public void write(char[] buffer, int offset, int length) throws IOException {
        try {
          handler.processingInstruction(Result.PI_DISABLE_OUTPUT_ESCAPING, "");
          handler.characters(buffer, offset, length);
          handler.processingInstruction(Result.PI_ENABLE_OUTPUT_ESCAPING, "");
        } catch (SAXException e) {
          IOException io = new IOException(e.getMessage());
          io.initCause(e);
          throw io;
        }
      }

      public void flush() {
        // Every write is handed on at once; nothing is buffered here.
      }

      public void close() {
        // The handler belongs to the caller, which ends its document.
      }
    };
  }
}

/* Stand-in for the markup library's XmlException (unchecked wrapper of XML processing failures). */
package com.coremedia.xml;

public class XmlException extends RuntimeException {
  public XmlException(String message) {
    super(message);
  }

  public XmlException(Throwable cause) {
    super(cause);
  }
}

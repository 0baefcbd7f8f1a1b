package com.coremedia.objectserver.web;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Puts elements without a namespace into the rich text namespace, so that later filters that
 * recognize rich text elements by namespace also handle markup written without one.
 */
public class RichtextNamespaceFilter extends XMLFilterImpl {
  public static final String RICHTEXT_NAMESPACE = "http://www.coremedia.com/2003/richtext-1.0";

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    super.startElement(namespaceOf(uri), localName, qName, atts);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    super.endElement(namespaceOf(uri), localName, qName);
  }

  private static String namespaceOf(String uri) {
    return uri == null || uri.length() == 0 ? RICHTEXT_NAMESPACE : uri;
  }
}

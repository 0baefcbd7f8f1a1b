/* Stand-in for the markup library's XlinkRewriter (a SAX filter rewriting elements that carry xlink:href). */
package com.coremedia.xml;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * For every element with an xlink:href attribute, handlerFor decides how its start and end tags
 * are written: a null handler passes the element on as it is, otherwise the handler writes both
 * tags in place of the originals. The element's content passes through the filter either way.
 */
public abstract class XlinkRewriter extends XMLFilterImpl {
  private static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

  /**
   * Writes the start and end tag of one element.
   */
  public interface Handler {
    void startElement(ContentHandler out) throws SAXException;

    void endElement(ContentHandler out) throws SAXException;
  }

  /** The handler of each open element, innermost first; null for elements passed on as they are. */
  private final LinkedList<Handler> openElements = new LinkedList<Handler>();

  /**
   * Returns the handler for an element whose xlink:href attribute has the value xlinkHref, or
   * null to leave the element unchanged.
   */
  protected abstract Handler handlerFor(String uri, String localName, String qName, Attributes attributes, String xlinkHref)
    throws SAXException;

  /**
   * Returns a handler that writes the element with its xlink:href set to newHref (removed when
   * newHref is null) and all other attributes unchanged.
   */
  protected static Handler REWRITE_HREF(String uri, String localName, String qName, Attributes attributes, String newHref) {
    AttributesImpl rewritten = new AttributesImpl(attributes);
    int index = rewritten.getIndex(XLINK_NAMESPACE, "href");
    if (newHref == null) {
      rewritten.removeAttribute(index);
    } else {
      rewritten.setValue(index, newHref);
    }
    return REWRITE_ELEMENT(uri, localName, qName, rewritten);
  }

  /**
   * Returns a handler that writes the element with exactly the given attributes.
   */
  protected static Handler REWRITE_ELEMENT(final String uri, final String localName, final String qName, final Attributes newAttributes) {
    return new Handler() {
      public void startElement(ContentHandler out) throws SAXException {
        out.startElement(uri, localName, qName, newAttributes);
      }

      public void endElement(ContentHandler out) throws SAXException {
        out.endElement(uri, localName, qName);
      }
    };
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    String href = atts.getValue(XLINK_NAMESPACE, "href");
    Handler handler = href == null ? null : handlerFor(uri, localName, qName, atts, href);
    openElements.addFirst(handler);
    if (handler == null) {
      super.startElement(uri, localName, qName, atts);
    } else if (getContentHandler() != null) {
      handler.startElement(getContentHandler());
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    Handler handler = openElements.removeFirst();
    if (handler == null) {
      super.endElement(uri, localName, qName);
    } else if (getContentHandler() != null) {
      handler.endElement(getContentHandler());
    }
  }
}

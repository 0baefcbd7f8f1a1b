/* Stand-in for the markup library's Markup (an XML document held as an immutable value). */
package com.coremedia.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * The document is kept as a DOM that never leaves this object: it is only read (by walking
 * first child / next sibling), and asDom and appendToDom hand out copies. Markup is created by
 * MarkupFactory, MarkupResult and the transform methods.
 */
public final class Markup {
  private final Document document;

  Markup(Document document) {
    this.document = document;
  }

  /**
   * Replays the document's content as SAX events, with its namespace declarations as prefix
   * mappings. No startDocument/endDocument is sent, so markup can be written into a document the
   * handler is already receiving. Comments are passed on when the handler is a LexicalHandler.
   */
  public void writeOn(ContentHandler handler) {
    MarkupReader reader = new MarkupReader(document, false);
    reader.setContentHandler(handler);
    if (handler instanceof LexicalHandler) {
      reader.setLexicalHandler((LexicalHandler)handler);
    }
    replay(reader);
  }

  /**
   * Like writeOn(ContentHandler), but the events pass through the filters in list order: the
   * first filter reads the markup, the last one writes to the handler. Comments do not pass
   * through filters.
   */
  public void writeOn(List filters, ContentHandler handler) {
    if (filters.isEmpty()) {
      writeOn(handler);
      return;
    }
    XMLReader reader = new MarkupReader(document, false);
    for (Iterator i = filters.iterator(); i.hasNext();) {
      XMLFilter filter = (XMLFilter)i.next();
      filter.setParent(reader);
      reader = filter;
    }
    reader.setContentHandler(handler);
    replay(reader);
  }

  /**
   * Writes the document through the filters to out as XML text (without XML declaration).
   */
  public void writeOn(List filters, Writer out) {
    ContentHandler serializer = MarkupFactory.newSerializer(out);
    try {
      serializer.startDocument();
      writeOn(filters, serializer);
      serializer.endDocument();
    } catch (SAXException e) {
      throw new XmlException(e);
    }
  }

  /**
   * Returns the markup that the filter makes of this one.
   */
  public Markup transform(XMLFilter filter) {
    MarkupResult result = new MarkupResult();
    ContentHandler handler = result.getHandler();
    try {
      handler.startDocument();
      writeOn(Collections.singletonList(filter), handler);
      handler.endDocument();
    } catch (SAXException e) {
      throw new XmlException(e);
    }
    return result.getMarkup();
  }

  /**
   * Returns the result of the transformer applied to this markup.
   */
  public Markup transform(Transformer transformer) {
    MarkupResult result = new MarkupResult();
    try {
      transformer.transform(new SAXSource(new MarkupReader(document, true), new InputSource()), result);
    } catch (TransformerException e) {
      throw new XmlException(e);
    }
    return result.getMarkup();
  }

  /**
   * Returns a copy of the document that the caller may change.
   */
  public Document asDom() {
    return (Document)document.cloneNode(true);
  }

  /**
   * Appends copies of the document's nodes (root element, and comments or processing
   * instructions outside it) to the parent, which may be a document, element or fragment.
   */
  public void appendToDom(Node parent) {
    Document owner = parent instanceof Document ? (Document)parent : parent.getOwnerDocument();
    for (Node n = document.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.DOCUMENT_TYPE_NODE) {
        parent.appendChild(owner.importNode(n, true));
      }
    }
  }

  /**
   * The grammar is named by the namespace URI of the root element (rich text gives
   * XmlGrammar.RICH_TEXT_1_0_ID); null when the root element has no namespace.
   */
  public String getGrammar() {
    Element root = document.getDocumentElement();
    return root == null ? null : root.getNamespaceURI();
  }

  /**
   * Returns the markup as XML text.
   */
  public String toString() {
    StringWriter out = new StringWriter();
    writeOn(Collections.EMPTY_LIST, out);
    return out.toString();
  }

  private static void replay(XMLReader reader) {
    try {
      reader.parse(new InputSource());
    } catch (SAXException e) {
      throw new XmlException(e);
    } catch (IOException e) {
      throw new XmlException(e);
    }
  }
}

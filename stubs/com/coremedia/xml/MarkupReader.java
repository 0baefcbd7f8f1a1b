/* Stand-in helper of the markup library: an XMLReader that replays a markup's DOM as SAX events. */
package com.coremedia.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * The input source given to parse is ignored: the reader always replays its document. Namespace
 * declarations are reported through start/endPrefixMapping (never as xmlns attributes), and a
 * prefix an element or attribute uses without a declaration in scope is declared on the fly.
 * Comments go to the lexical handler when one is set.
 */
class MarkupReader implements XMLReader {
  private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
  private static final String NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";
  private static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

  private final Document document;
  private final boolean documentEvents;
  private ContentHandler contentHandler = new DefaultHandler();
  private LexicalHandler lexicalHandler;
  /**
   * The entity resolver, DTD handler and error handler are only stored and handed back. Replay
   * never calls them. A SAX parser reading real input would consult the resolver for external
   * entities and report problems to the error handler.
   */
  private EntityResolver entityResolver;
  private DTDHandler dtdHandler;
  private ErrorHandler errorHandler;

  /**
   * @param documentEvents whether startDocument/endDocument are sent; without them the events
   *                       can be embedded into a document the receiver has already started
   */
  MarkupReader(Document document, boolean documentEvents) {
    this.document = document;
    this.documentEvents = documentEvents;
  }

  public boolean getFeature(String name) throws SAXNotRecognizedException {
    if (NAMESPACES.equals(name)) {
      return true;
    }
    if (NAMESPACE_PREFIXES.equals(name)) {
      return false;
    }
    throw new SAXNotRecognizedException(name);
  }

  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
    if (getFeature(name) != value) {
      throw new SAXNotSupportedException(name + " cannot be " + value);
    }
  }

  public Object getProperty(String name) throws SAXNotRecognizedException {
    if (LEXICAL_HANDLER.equals(name)) {
      return lexicalHandler;
    }
    throw new SAXNotRecognizedException(name);
  }

  public void setProperty(String name, Object value) throws SAXNotRecognizedException {
    if (!LEXICAL_HANDLER.equals(name)) {
      throw new SAXNotRecognizedException(name);
    }
    lexicalHandler = (LexicalHandler)value;
  }

  public void setEntityResolver(EntityResolver resolver) {
    entityResolver = resolver;
  }

  public EntityResolver getEntityResolver() {
    return entityResolver;
  }

  public void setDTDHandler(DTDHandler handler) {
    dtdHandler = handler;
  }

  public DTDHandler getDTDHandler() {
    return dtdHandler;
  }

  void setLexicalHandler(LexicalHandler handler) {
    lexicalHandler = handler;
  }

  public void setContentHandler(ContentHandler handler) {
    contentHandler = handler == null ? new DefaultHandler() : handler;
  }

  public ContentHandler getContentHandler() {
    return contentHandler;
  }

  public void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  public ErrorHandler getErrorHandler() {
    return errorHandler;
  }

  public void parse(InputSource input) throws SAXException {
    replay();
  }

  public void parse(String systemId) throws SAXException {
    replay();
  }

  private void replay() throws SAXException {
    if (documentEvents) {
      contentHandler.startDocument();
    }
    children(document, new NamespaceSupport());
    if (documentEvents) {
      contentHandler.endDocument();
    }
  }

  private void children(Node parent, NamespaceSupport namespaces) throws SAXException {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      switch (n.getNodeType()) {
        case Node.ELEMENT_NODE:
          element((Element)n, namespaces);
          break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
          char[] text = n.getNodeValue().toCharArray();
          contentHandler.characters(text, 0, text.length);
          break;
        case Node.ENTITY_REFERENCE_NODE:
          children(n, namespaces);
          break;
        case Node.PROCESSING_INSTRUCTION_NODE:
          ProcessingInstruction pi = (ProcessingInstruction)n;
          contentHandler.processingInstruction(pi.getTarget(), pi.getData());
          break;
        case Node.COMMENT_NODE:
          if (lexicalHandler != null) {
            char[] comment = n.getNodeValue().toCharArray();
            lexicalHandler.comment(comment, 0, comment.length);
          }
          break;
        default:
          // document type nodes carry no content events
      }
    }
  }

  private void element(Element element, NamespaceSupport namespaces) throws SAXException {
    namespaces.pushContext();
    List<String> declared = new ArrayList<String>();
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr attribute = (Attr)attributes.item(i);
      if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())) {
        String prefix = XMLConstants.XMLNS_ATTRIBUTE.equals(attribute.getName()) ? "" : attribute.getLocalName();
        namespaces.declarePrefix(prefix, attribute.getValue());
        declared.add(prefix);
      }
    }

    String uri = uriOf(element);
    declareIfUnbound(element.getPrefix(), uri, namespaces, declared);
    AttributesImpl atts = new AttributesImpl();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr attribute = (Attr)attributes.item(i);
      String attributeUri = uriOf(attribute);
      if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attributeUri)) {
        if (attributeUri.length() > 0) {
          declareIfUnbound(attribute.getPrefix(), attributeUri, namespaces, declared);
        }
        atts.addAttribute(attributeUri, localNameOf(attribute), attribute.getName(), "CDATA", attribute.getValue());
      }
    }

    for (int i = 0; i < declared.size(); i++) {
      String prefix = declared.get(i);
      contentHandler.startPrefixMapping(prefix, boundUri(namespaces, prefix));
    }
    contentHandler.startElement(uri, localNameOf(element), element.getTagName(), atts);
    children(element, namespaces);
    contentHandler.endElement(uri, localNameOf(element), element.getTagName());
    for (int i = 0; i < declared.size(); i++) {
      contentHandler.endPrefixMapping(declared.get(i));
    }
    namespaces.popContext();
  }

  private static void declareIfUnbound(String prefix, String uri, NamespaceSupport namespaces, List<String> declared) {
    String p = prefix == null ? "" : prefix;
    if (!boundUri(namespaces, p).equals(uri)) {
      namespaces.declarePrefix(p, uri);
      declared.add(p);
    }
  }

  private static String boundUri(NamespaceSupport namespaces, String prefix) {
    String uri = namespaces.getURI(prefix);
    return uri == null ? "" : uri;
  }

  private static String uriOf(Node node) {
    return node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
  }

  private static String localNameOf(Node node) {
    return node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
  }
}

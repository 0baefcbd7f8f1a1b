/* Stand-in for the markup library's MarkupFactory (parsing, serializing and stylesheets via JAXP). */
package com.coremedia.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class MarkupFactory {
  private static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

  private MarkupFactory() {
  }

  /**
   * Returns a new namespace aware SAX parser.
   */
  public static SAXParser newParser() {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    try {
      return factory.newSAXParser();
    } catch (ParserConfigurationException e) {
      throw new XmlException(e);
    } catch (SAXException e) {
      throw new XmlException(e);
    }
  }

  /**
   * Parses the source with the parser's XMLReader, keeping the entity resolver set on it.
   */
  public static Markup fromInputSource(InputSource source, SAXParser parser) {
    MarkupResult result = new MarkupResult();
    try {
      XMLReader reader = parser.getXMLReader();
      reader.setContentHandler(result.getHandler());
      reader.setProperty(LEXICAL_HANDLER, result.getLexicalHandler());
      reader.parse(source);
    } catch (SAXException e) {
      throw new XmlException(e);
    } catch (IOException e) {
      throw new XmlException(e);
    }
    return result.getMarkup();
  }

  /**
   * Parses the document found at the URI.
   */
  public static Markup fromUri(String uri) {
    return fromInputSource(new InputSource(uri), newParser());
  }

  public static Templates newTemplates(Source stylesheet) {
    try {
      return TransformerFactory.newInstance().newTemplates(stylesheet);
    } catch (TransformerConfigurationException e) {
      throw new XmlException(e);
    }
  }

  /**
   * Returns a handler that writes the SAX events it receives (from startDocument to endDocument)
   * to out as XML text. No XML declaration is written, so the text can be embedded into pages.
   */
  public static ContentHandler newSerializer(Writer out) {
    TransformerHandler serializer = newIdentityHandler();
    serializer.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    serializer.setResult(new StreamResult(out));
    return serializer;
  }

  /**
   * Creates a namespace aware DOM document with the given root element; an empty namespace
   * means none.
   */
  public static Document newDocument(String namespaceUri, String qualifiedName, DocumentType doctype) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    String uri = namespaceUri == null || namespaceUri.length() == 0 ? null : namespaceUri;
    try {
      return factory.newDocumentBuilder().getDOMImplementation().createDocument(uri, qualifiedName, doctype);
    } catch (ParserConfigurationException e) {
      throw new XmlException(e);
    }
  }

  static TransformerHandler newIdentityHandler() {
    try {
      return ((SAXTransformerFactory)TransformerFactory.newInstance()).newTransformerHandler();
    } catch (TransformerConfigurationException e) {
      throw new XmlException(e);
    }
  }
}

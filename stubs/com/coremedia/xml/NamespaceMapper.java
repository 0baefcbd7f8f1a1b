/* Stand-in for the markup library's NamespaceMapper (a SAX filter moving names from one namespace to another). */
package com.coremedia.xml;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Puts elements, attributes and prefix mappings of namespace "from" into namespace "to"; prefixes
 * and local names stay as they are. With "to" null the namespace is removed instead: its
 * attributes and prefix mappings are dropped, and so are its elements together with everything
 * inside them.
 */
public class NamespaceMapper extends XMLFilterImpl {
  private final String from;
  private final String to;
  /** Number of open elements inside a dropped element (the dropped element included). */
  private int droppedDepth;
  /** Per prefix, whether each of its open mappings was dropped, innermost first. */
  private final Map<String, LinkedList<Boolean>> droppedMappings = new HashMap<String, LinkedList<Boolean>>();

  public NamespaceMapper(String from, String to) {
    this.from = from;
    this.to = to;
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    if (droppedDepth > 0) {
      return;
    }
    boolean drop = to == null && from.equals(uri);
    LinkedList<Boolean> open = droppedMappings.get(prefix);
    if (open == null) {
      open = new LinkedList<Boolean>();
      droppedMappings.put(prefix, open);
    }
    open.addFirst(Boolean.valueOf(drop));
    if (!drop) {
      super.startPrefixMapping(prefix, map(uri));
    }
  }

  public void endPrefixMapping(String prefix) throws SAXException {
    if (droppedDepth > 0) {
      return;
    }
    boolean dropped = droppedMappings.get(prefix).removeFirst().booleanValue();
    if (!dropped) {
      super.endPrefixMapping(prefix);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    if (droppedDepth > 0 || (to == null && from.equals(uri))) {
      droppedDepth++;
    } else {
      super.startElement(map(uri), localName, qName, mapAttributes(atts));
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (droppedDepth > 0) {
      droppedDepth--;
    } else {
      super.endElement(map(uri), localName, qName);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (droppedDepth == 0) {
      super.characters(ch, start, length);
    }
  }

  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    if (droppedDepth == 0) {
      super.ignorableWhitespace(ch, start, length);
    }
  }

  public void processingInstruction(String target, String data) throws SAXException {
    if (droppedDepth == 0) {
      super.processingInstruction(target, data);
    }
  }

  public void skippedEntity(String name) throws SAXException {
    if (droppedDepth == 0) {
      super.skippedEntity(name);
    }
  }

  private String map(String uri) {
    return from.equals(uri) ? to : uri;
  }

  private Attributes mapAttributes(Attributes atts) {
    AttributesImpl result = new AttributesImpl();
    for (int i = 0; i < atts.getLength(); i++) {
      String uri = atts.getURI(i);
      if (!from.equals(uri)) {
        result.addAttribute(uri, atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));
      } else if (to != null) {
        result.addAttribute(to, atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));
      }
    }
    return result;
  }
}

/* Stand-in for the markup library's DefaultNamespaceFilter (a SAX filter making one namespace the default). */
package com.coremedia.xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Writes the elements of the given namespace without prefix, declaring that namespace as the
 * default one. Elements without namespace are written without prefix as well (undeclaring the
 * default where needed); elements of other namespaces, and all namespaced attributes, get a
 * prefix bound to their namespace. The prefix mappings passed on are those the output needs:
 * incoming ones except default declarations and prefixes for the given namespace, plus any that
 * the renaming requires.
 */
public class DefaultNamespaceFilter extends XMLFilterImpl {
  private final String namespace;
  /** The namespace context of the output. */
  private final NamespaceSupport output = new NamespaceSupport();
  /** Incoming prefix mappings for the next element: pairs of prefix and URI. */
  private final List<String[]> pendingMappings = new ArrayList<String[]>();
  /** Per open element, innermost first: the prefixes declared on it in the output. */
  private final LinkedList<List<String>> declaredPrefixes = new LinkedList<List<String>>();
  /** Per open element, innermost first: its qualified name in the output. */
  private final LinkedList<String> qNames = new LinkedList<String>();

  public DefaultNamespaceFilter(String namespace) {
    this.namespace = namespace;
  }

  public void startPrefixMapping(String prefix, String uri) {
    pendingMappings.add(new String[] {prefix, uri});
  }

  public void endPrefixMapping(String prefix) {
    // The output's mappings are ended in endElement, after the element they were declared on.
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    output.pushContext();
    List<String> declared = new ArrayList<String>();
    for (int i = 0; i < pendingMappings.size(); i++) {
      String[] mapping = pendingMappings.get(i);
      if (mapping[0].length() > 0 && !mapping[1].equals(namespace)) {
        declare(mapping[0], mapping[1], declared);
      }
    }
    pendingMappings.clear();

    String local = localName(localName, qName);
    String name;
    if (uri.equals(namespace) || uri.length() == 0) {
      declare("", uri, declared);
      name = local;
    } else {
      name = prefixed(uri, prefix(qName), local, declared);
    }

    AttributesImpl attributes = new AttributesImpl();
    for (int i = 0; i < atts.getLength(); i++) {
      String attributeUri = atts.getURI(i);
      String attributeLocal = localName(atts.getLocalName(i), atts.getQName(i));
      String attributeName = attributeUri.length() == 0
        ? atts.getQName(i)
        : prefixed(attributeUri, prefix(atts.getQName(i)), attributeLocal, declared);
      attributes.addAttribute(attributeUri, attributeLocal, attributeName, atts.getType(i), atts.getValue(i));
    }

    for (int i = 0; i < declared.size(); i++) {
      String prefix = declared.get(i);
      super.startPrefixMapping(prefix, boundUri(prefix));
    }
    declaredPrefixes.addFirst(declared);
    qNames.addFirst(name);
    super.startElement(uri, local, name, attributes);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    super.endElement(uri, localName(localName, qName), qNames.removeFirst());
    List<String> declared = declaredPrefixes.removeFirst();
    for (int i = 0; i < declared.size(); i++) {
      super.endPrefixMapping(declared.get(i));
    }
    output.popContext();
  }

  /**
   * Returns the qualified name for a name in namespace uri (not empty), preferring a prefix the
   * output already binds to it, then the incoming prefix, then a new one.
   */
  private String prefixed(String uri, String incomingPrefix, String localName, List<String> declared) {
    String prefix = output.getPrefix(uri);
    if (prefix == null) {
      prefix = incomingPrefix;
      if (prefix.length() == 0 || declared.contains(prefix)) {
        int n = 1;
        while (output.getURI("ns" + n) != null) {
          n++;
        }
        prefix = "ns" + n;
      }
      declare(prefix, uri, declared);
    }
    return prefix + ":" + localName;
  }

  private void declare(String prefix, String uri, List<String> declared) {
    if (!boundUri(prefix).equals(uri)) {
      output.declarePrefix(prefix, uri);
      declared.add(prefix);
    }
  }

  private String boundUri(String prefix) {
    String uri = output.getURI(prefix);
    return uri == null ? "" : uri;
  }

  private static String prefix(String qName) {
    int colon = qName.indexOf(':');
    return colon < 0 ? "" : qName.substring(0, colon);
  }

  private static String localName(String localName, String qName) {
    return localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
  }
}

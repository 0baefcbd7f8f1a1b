package com.coremedia.objectserver.web.links;

import com.coremedia.xml.XlinkRewriter;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The HtmlUriFilter rewrites recognized xlink attributes to the format required by the HTML standard and returns
 * all other tags unmodified.
 */
public class HtmlUriFilter extends XlinkRewriter {
  /**
   * The RichText namespace URI.
   */
  public static final String RICHTEXT_NAMESPACE = "http://www.coremedia.com/2003/richtext-1.0";

  /**
   * The XHTML namespace URI.
   */
  public static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

  /**
   * The list of recognized namespaces.
   */
  protected String[] namespaceUris = {
          "",
          RICHTEXT_NAMESPACE,
          XHTML_NAMESPACE
  };

  /**
   * The default map for attributes.
   */
  protected Map attributeMap = new HashMap();

  {
    // Maps each element name to the HTML attribute that receives the xlink:href value. Calling
    // setAttributeMap replaces these defaults entirely.
    attributeMap.put("a", "href");
    attributeMap.put("img", "src");
    attributeMap.put("script", "src");
  }

  public String[] getNamespaceUris() {
    return namespaceUris;
  }

  /**
   * Sets the list of recognized namespaces.
   *
   * @param namespaceUris the list of recognized namespaces
   */
  public void setNamespaceUris(String[] namespaceUris) {
    this.namespaceUris = namespaceUris;
  }

  public Map getAttributeMap() {
    return attributeMap;
  }

  public void setAttributeMap(Map attributeMap) {
    this.attributeMap = attributeMap;
  }

  /**
   * Returns <code>true</code> if the namespace URI and the local name are recognized.
   *
   * @param uri       the element's namespace URI
   * @param localName the tags local name, may be ""
   * @param qName     the qualified tag name, may have a prefix
   * @return <code>true</code> if the namespace URI and the local name are recognized
   */
  protected boolean isRecognizedElement(String uri, String localName, String qName) {
    // Only the namespace decides here, and the "" entry covers elements without a namespace.
    // Elements in these namespaces that have no mapped attribute are dropped later, when
    // getAttributeFor returns null.
    for (int i = 0; i < namespaceUris.length; i++) {
      String namespaceUri = namespaceUris[i];
      if (uri.equals(namespaceUri)) {
        return true;
      }
    }
    return false;
  }

  protected String getAttributeFor(String uri, String localName, String qName) {
    // Elements without a namespace are looked up by qName and namespaced ones by localName. A
    // prefixed element such as "h:a" therefore still matches the "a" entry.
    return (String)attributeMap.get("".equals(uri) ? qName: localName);
  }

  /**
   * Removes all xlink namespace attributes.
   *
   * @param attributes the attributes to clean.
   * @return the cleaned attributes
   */
  protected Attributes removeXLinkAttributes(Attributes attributes) {
    AttributesImpl result = new AttributesImpl();
    int c = attributes.getLength();
    for (int i = 0; i < c; i++) {
      String uri = attributes.getURI(i);
      // Attributes in the xlink namespace are dropped. All others are copied with their names,
      // type and value unchanged.
      if (uri.equals("http://www.w3.org/1999/xlink")) {
        // skip
      } else {
        String qName = attributes.getQName(i);
        String localName = attributes.getLocalName(i);
        String type = attributes.getType(i);
        String value = attributes.getValue(i);
        result.addAttribute(uri, localName, qName, type, value);
      }
    }
    return result;
  }


  protected Handler handlerFor(String uri, String localName, String qName, Attributes attributes, String xlinkHref) throws SAXException {
    if (isRecognizedElement(uri, localName, qName)) {
      String newAttribute = getAttributeFor(uri, localName, qName);
      // A recognized namespace with no mapped attribute returns null, so the element is not
      // rewritten here.
      if (newAttribute == null) {
        return null;
      }

      // show and title are read first, because removeXLinkAttributes discards them later.
      String show = attributes.getValue("http://www.w3.org/1999/xlink", "show");
      String title = attributes.getValue("http://www.w3.org/1999/xlink", "title");

      AttributesImpl newAttributes = new AttributesImpl(attributes);
      newAttributes.removeAttribute(newAttributes.getIndex("http://www.w3.org/1999/xlink", "href"));
      newAttributes.addAttribute("", "", newAttribute, "CDATA", xlinkHref);

      // add target based on show
      if ("new".equals(show)) {
        // xlink:show "new" maps to target "_blank" and "replace" maps to "_self". Any other value
        // adds no target.
        newAttributes.addAttribute("", "", "target", "CDATA", "_blank");
      } else if ("replace".equals(show)) {
        newAttributes.addAttribute("", "", "target", "CDATA", "_self");
      }
      if (title != null) {
        newAttributes.addAttribute("", "", "title", "CDATA", title);
      }

      // Cleaning runs last; the added href/src, target and title attributes carry the empty
      // namespace and therefore survive it.
      return REWRITE_ELEMENT(uri, localName, qName, removeXLinkAttributes(newAttributes));
    } else {
      return null;
    }
  }
}

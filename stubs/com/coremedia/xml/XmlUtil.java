/* Stand-in for the markup library's XmlUtil (escaping text for XML attribute values). */
package com.coremedia.xml;

public final class XmlUtil {
  private XmlUtil() {
  }

  /**
   * Escapes a value so that it can be written between single or double quotes of an attribute.
   */
  public static String escapeAttribute(String value) {
    StringBuffer result = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': result.append("&amp;"); break;
        case '<': result.append("&lt;"); break;
        case '>': result.append("&gt;"); break;
        case '"': result.append("&quot;"); break;
        case '\'': result.append("&#39;"); break;
        default: result.append(c);
      }
    }
    return result.toString();
  }
}

/* Stand-in for the content server client API's XmlGrammar (the name of the rich text grammar). */
package com.coremedia.cap.common;

public final class XmlGrammar {
  /**
   * The rich text grammar, named by its namespace URI as Markup.getGrammar() reports it.
   */
  public static final String RICH_TEXT_1_0_ID = "http://www.coremedia.com/2003/richtext-1.0";

  private XmlGrammar() {
  }
}

/* Stand-in for the markup library's MarkupResult (a transformation target that yields a Markup). */
package com.coremedia.xml;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;

/**
 * A SAX result: the events sent to getHandler() (a whole document, from startDocument to
 * endDocument) are collected into a DOM, which getMarkup() then returns as markup.
 */
public class MarkupResult extends SAXResult {
  private final DOMResult dom = new DOMResult();

  public MarkupResult() {
    TransformerHandler builder = MarkupFactory.newIdentityHandler();
    builder.setResult(dom);
    setHandler(builder);
    setLexicalHandler(builder);
  }

  public Markup getMarkup() {
    if (!(dom.getNode() instanceof Document)) {
      throw new XmlException("No complete document has been written to this result");
    }
    return new Markup((Document)dom.getNode());
  }
}

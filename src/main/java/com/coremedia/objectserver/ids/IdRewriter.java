/*
 * Abstract xlink rewriter built on an IdProvider. Each href is parsed into an object and handed to
 * the subclass's rewrite. The returned object is then turned back into an id, which becomes the
 * new href.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.xml.XlinkRewriter;

import org.xml.sax.Attributes;

/**
 * An {@link XlinkRewriter} that uses an {@link IdProvider} to rewrite xlinks.
 */
public abstract class IdRewriter extends XlinkRewriter {
  IdProvider idProvider;

  protected IdRewriter(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  public IdProvider getIdProvider() {
    return idProvider;
  }

  /**
   * Final, so subclasses change only the object through rewrite, never the parse and format steps.
   */
  protected final Handler handlerFor(String uri, String localName, String qName, Attributes attributes, String xlinkHref) {
    // An href that no scheme handles arrives as an UnknownId. If rewrite returns it unchanged, the
    // original href is written back. An href naming a missing object makes parseId throw
    // IllegalArgumentException.
    Object bean = idProvider.parseId(xlinkHref);
    bean = rewrite(uri, localName, qName, attributes, bean);
    // getId throws IllegalArgumentException when no scheme can give an id for the object that
    // rewrite returned.
    return super.REWRITE_HREF(uri, localName, qName, attributes, getIdProvider().getId(bean));
  }

  /**
   * Rewriting logic to implement.
   */
  protected abstract Object rewrite(String uri, String localName, String qName, Attributes attributes, Object bean);
}

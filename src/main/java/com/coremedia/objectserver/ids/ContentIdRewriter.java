/*
 * An xlink rewriter that turns hrefs holding content ids into content bean ids, in the format of
 * ContentBeanIdScheme. It hands every href to REWRITE_HREF.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.xml.XlinkRewriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContentIdRewriter extends XlinkRewriter {
  protected Handler handlerFor(String uri, String localName, String qName, Attributes attributes, String xlinkHref)
    throws SAXException {
    // Only content ids change. Blob ids and all other hrefs are passed on unchanged.
    if (IdHelper.isContentId(xlinkHref)) {
      xlinkHref = ContentBeanIdScheme.getContentBeanId(xlinkHref);
    } else if (IdHelper.isContentBlobId(xlinkHref)) {
    }
    return REWRITE_HREF(uri, localName, qName, attributes, xlinkHref);
  }
}

package com.coremedia.objectserver.web.links;

import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.ids.UnknownId;
import com.coremedia.objectserver.web.ViewUtils;
import com.coremedia.xml.XlinkRewriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The UriFormatter rewrites the xlink href attributes in an XML stream.
 * Hrefs that the IdProvider resolves to a bean are replaced by the link computed by the LinkFormatter;
 * hrefs that resolve to an unknown id are kept unchanged.
 */
public class UriFormatter extends XlinkRewriter {
  private HttpServletRequest request;
  private HttpServletResponse response;
  private String defaultView;
  private LinkFormatter linkFormatter;
  private IdProvider idProvider;

  /**
   * Creates a new UriFormatter for request and response.
   * @param request  the current HTTP request
   * @param response the HTTP response
   */
  public UriFormatter(HttpServletRequest request, HttpServletResponse response) {
    // The link formatter and id provider come from the request through ViewUtils. The other
    // constructor rejects either of them when null.
    this(ViewUtils.getLinkFormatter(request), ViewUtils.getIdProvider(request), request, response);
  }

  /**
   * Creates a new UriFormatter for request and response and the given link formatter and idProvider.
   * @param linkFormatter  the LinkFormatter for the hrefs
   * @param idProvider     the IdProvider for translating the hrefs into ids
   * @param request        the current HTTP request
   * @param response       the HTTP response
   */
  public UriFormatter(LinkFormatter linkFormatter, IdProvider idProvider, HttpServletRequest request, HttpServletResponse response) {
    // All four are required, so a missing one fails at construction rather than during SAX
    // processing.
    if (request == null) throw new NullPointerException("request");
    if (response == null) throw new NullPointerException("response");
    if (idProvider == null) throw new NullPointerException("IdProvider");
    if (linkFormatter == null) throw new NullPointerException("LinkFormatter");

    this.request = request;
    this.response = response;
    this.linkFormatter = linkFormatter;
    this.idProvider = idProvider;
  }

  public String getDefaultView() {
    return defaultView;
  }

  /**
   * Sets the default view. The default view is used for the beans handled by {@link #handlerFor(String, String, String, Attributes, String)}.
   * @param defaultView the default view
   */
  public void setDefaultView(String defaultView) {
    this.defaultView = defaultView;
  }

  /**
   * Returns the view for the given data.
   * @param bean       the bean the href resolves to
   * @param uri        XML namespace URI
   * @param localName  XML local name
   * @param qName      XML qualified name
   * @param attributes the element's attributes
   * @return the view for the given data
   */
  protected String getView(Object bean, String uri, String localName, String qName, Attributes attributes) {
    // Always returns the default view, which is null unless set. Subclasses can override this to
    // choose a view by bean or element.
    return defaultView;
  }

  protected Handler handlerFor(String uri, String localName, String qName, Attributes attributes, String xlinkHref) throws SAXException {
    Object bean = idProvider.parseId(xlinkHref);
    final String result;
    // An href that the id provider reports as UnknownId is kept exactly as written.
    if (bean instanceof UnknownId) {
      result = xlinkHref;
    } else {
      // forRedirect is always false because these links end up in markup. If no scheme handles the
      // bean, the IllegalArgumentException from formatLink propagates out of handlerFor.
      result = linkFormatter.formatLink(bean, getView(bean, uri, localName, qName, attributes), request, response, false);
    }
    return REWRITE_HREF(uri, localName, qName, attributes, result);
  }
}

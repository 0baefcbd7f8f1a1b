package com.coremedia.objectserver.web.links;

import hox.util.ExceptionUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The link formatter computes a link for any object passed to the
 * {@link #formatLink(Object, String, HttpServletRequest, HttpServletResponse, boolean)} method.
 * The link formatter prepares a list of {@link LinkScheme}s, each formatting a given URI in a customizable way.
 * The methods for jsessionid rewriting are also comprised in this class.
 * <p/>
 * The link is rewritten using {@link LinkTransformer}s. They are applied in the order they
 * are registered.
 *
 * @see LinkScheme
 * @see com.coremedia.objectserver.web.ViewUtils#getLinkFormatter(HttpServletRequest)
 */
public class LinkFormatter {
  /**
   * Schemes are asked in list order, and the first one that returns a link wins.
   */
  List schemes = new ArrayList();
  private List transformers;

  private final Log logger = LogFactory.getLog(getClass());



  /**
   * Adds a scheme.
   *
   * @param scheme the scheme to add
   */
  public void addScheme(LinkScheme scheme) {
    // Appended at the end, so a scheme that accepts broader types should be added after the more
    // specific ones.
    schemes.add(scheme);
  }

  /**
   * Returns the scheme list, an unmodifiable collection.
   *
   * @return the scheme list
   */
  public List getSchemes() {
    return Collections.unmodifiableList(schemes);
  }

  /**
   * Sets the scheme list.
   *
   * @param schemes the scheme list
   */
  public void setSchemes(List schemes) {
    // The list is copied, so later changes to the caller's list do not affect this formatter.
    this.schemes = new ArrayList(schemes);
  }

  /**
   * Sets the transformers.
   * @param transformers transformers
   */
  public void setTransformers(List transformers) {
    // Unlike setSchemes, this keeps the caller's list itself, so later changes to it are seen by
    // transform. null means links are not transformed.
    this.transformers = transformers;
  }

  /**
   * Returns the transformers as an immutable list.
   * @return transformers as an immutable list.
   */
  public List getTransformers() {
    return transformers!=null?Collections.unmodifiableList(transformers):null;
  }

  /**
   * Returns the link for the given bean, view, request and response.
   * The returned link can include the ServletContextPath and a sessionId (if
   * cookies are not available).
   * The schemes are asked in order; the first link found is run through the transformers.
   *
   * @param bean        the bean for which to find a link
   * @param view        the view, may be <code>null</code>
   * @param request     the HTTP request
   * @param response    the HTTP response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the link
   */
  public String formatLink(Object bean, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) {
    if (bean == null) {
      throw new NullPointerException("self");
    }
    if (request == null) {
      throw new NullPointerException("request");
    }
    if (response == null) {
      throw new NullPointerException("response");
    }

    // The search stops at the first scheme that returns a non-null link.
    for (Iterator i = schemes.iterator(); i.hasNext();) {
      LinkScheme scheme = (LinkScheme) i.next();
      String uri = null;
      try {
        uri = scheme.formatLink(bean, view, request, response, forRedirect);
      } catch (URISyntaxException e) {
        // A URISyntaxException from any scheme ends the search; no later scheme is tried, and the
        // error is rethrown unchecked.
        throw ExceptionUtil.causedRuntimeException(e);
      }
      if (uri != null) {
        // found, stop now
        return transform(uri, bean, view, request, response, forRedirect);
      }
    }

    // Reached only when every scheme returned null, which includes an empty scheme list.
    throw new IllegalArgumentException("No link scheme found for " + bean + " [class=" + bean.getClass() + "]");
  }

  /**
   * Prefixes and encodes session on the given URI, if the returned link may have a jsESSIONID.
   * The HTTP response is used for the session jsessionid encoding.
   * @param xlinkHref the URI to move into the context and add the session jsessionid
   * @param request the current HTTP request
   * @param response the current HTTP response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the URL enhanced with a session jsessionid and prefixed with the context path,
   * sth. like <code>/servlets/content/4711</code> or <code>/content/4711;jsessionid=ABC</code>.
   * @see LinkScheme
   * @see HttpServletResponse#encodeURL(String)
   * @see HttpServletResponse#encodeRedirectURL(String)
   */
  public static String prefixAndEncodeSession(String xlinkHref, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) {
    if (xlinkHref == null) throw new NullPointerException("xlinkHref");
    if (request == null) throw new NullPointerException("request");
    if (response == null) throw new NullPointerException("response");
    // Uses the same order as AbstractLinkScheme.postProcess: the base URI first, then session
    // encoding.
    return AbstractLinkScheme.appendSession(AbstractLinkScheme.appendBaseUri(xlinkHref, request), response, forRedirect);
  }

  /**
   * Adds the session jsessionid to the given xlink.
   * The HTTP response is used for the session jsessionid encoding.
   * @param xlinkHref the URL that is returned by the Link schemes
   * @param response the current HTTP response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the link with a session jsessionid is enabled
   */
  public static String encodeSession(String xlinkHref, HttpServletResponse response, boolean forRedirect) {
    // No base URI is added here, so the link must already carry the context path.
    return AbstractLinkScheme.appendSession(xlinkHref, response, forRedirect);
  }

  /**
   * Prefixes the given context path to the absolute (!) URI.
   * @param xlinkHref the URI that already starts with a /
   * @param request the current HTTP request
   * @return the URI, enhanced with the context path, e.g. /servlet/4711
   */
  public static String prefix(String xlinkHref, HttpServletRequest request) {
    // Only URIs that start with "/" are changed; all others are returned as given.
    return AbstractLinkScheme.appendBaseUri(xlinkHref, request);
  }

  /**
   * Runs the given link through the link post processors.
   * @param link link.
   * @param bean bean.
   * @param view view.
   * @param request servlet request
   * @param response servlet response.
   * @param forRedirect Whether the link is to be used in a "redirect" context.
   * @return the possibly modified link.
   */
  private String transform(String link, Object bean, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) {
    // Each transformer receives the previous one's output. A null in between is passed on to the
    // next transformer and is rejected only at the end.
    if (transformers != null) {
      String current = link;
      final int n = transformers.size();
      for (int x = 0; x < n; x++) {
        LinkTransformer processor = (LinkTransformer) transformers.get(x);
        String next = processor.transform(current, bean, view, request, response, forRedirect);
        if (logger.isDebugEnabled()) {
          logger.debug("Link post processor#" + processor + " (#" + (x + 1) + ") transformed link '" + current + "' into '" + next + "'");
        }
        current = next;
      }
      if (current == null) {
        throw new IllegalArgumentException("Link post processors returned null for " + link);
      }
      return current;
    }
    return link;
  }

}

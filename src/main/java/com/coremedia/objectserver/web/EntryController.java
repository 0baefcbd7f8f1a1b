package com.coremedia.objectserver.web;

import com.coremedia.objectserver.web.links.LinkFormatter;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Redirects requests to the link of the bean resolved from the path info.
 * The configured prefix is stripped from the path info before the bean is resolved,
 * and the query string of the request is appended to the redirect target.
 */
public abstract class EntryController extends AbstractController implements InitializingBean {
  private LinkFormatter linkFormatter;

  private String prefix;

  private Log logger = LogFactory.getLog(getClass());

  public void setLinkFormatter(LinkFormatter linkFormatter) {
    this.linkFormatter = linkFormatter;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void afterPropertiesSet() throws Exception {
    if (linkFormatter == null) throw new NullPointerException("linkFormatter");
    // The prefix is required. Use "/" to accept every path.
    if (prefix == null) throw new NullPointerException("prefix");
  }

  protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Uses the include path info, if present. A request without path info is a bad request.
    String uri = ControllerUtils.getPathInfo(request);
    if(uri == null || !uri.startsWith(prefix)) {
      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "PathInfo '" + uri + "' doesn't match prefix '" + prefix + "'");
      return null;
    }
    // A "/" prefix keeps the path whole. Otherwise the prefix is cut off: prefix "/entry" with
    // "/entry/a" gives "/a".
    uri = prefix.equals("/") ? uri : uri.substring(prefix.length());
    // The parameters come from the include query, if present, while the redirect below appends the
    // request's own query string.
    Map parameters = ControllerUtils.parseParameters(request);

    Object target = resolveBean(uri, parameters, request);
    if (target == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "bean for " + uri);
      return null;
    }

    String view = resolveView(uri, parameters, request);
    // A null link means the target has no URL, which is answered with 404.
    String targetLink = linkFormatter.formatLink(target, view, request, response, true);
    if (targetLink == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "link for " + target);
      return null;
    }

    String targetUri = postProcessUri(request, targetLink);
    if (logger.isDebugEnabled()) logger.debug("Redirecting " + uri + " to " + targetUri);
    response.sendRedirect(targetUri);
    // Always returns null, because every path has already written an error or a redirect.
    return null;
  }

  /**
   * Returns the bean for which to append the link to.
   *
   * @param uri        un-prefixed path info
   * @param parameters map of given query parameter
   * @param request    the current request
   * @return the bean to append a link for
   */
  protected abstract Object resolveBean(String uri, Map parameters, HttpServletRequest request);

  /**
   * Returns the view to append the link for.
   *
   * Returns null by default.
   *
   * @param uri        un-prefixed path info
   * @param parameters map of given query parameter
   * @param request    the current request
   * @return the view to append the link for
   */
  protected String resolveView(String uri, Map parameters, HttpServletRequest request) {
    return null;
  }

  /**
   * Post-processes the uri.
   * By default, just adds the query string.
   */
  protected String postProcessUri(HttpServletRequest request, String uri) {
    return appenQuery(request, uri);
  }

  /**
   * Appends the raw query string. If the link already has a query, '&' is used: "/x?a=1" with
   * "b=2" gives "/x?a=1&b=2".
   */
  protected static String appenQuery(HttpServletRequest request, String uri) {
    String query = request.getQueryString();
    String result;
    if (query != null) {
      if (uri.indexOf('?') > -1) {
        result = uri + '&' + query;
      }
      else {
        result = uri + '?' + query;
      }
    } else {
      result = uri;
    }
    return result;
  }


  protected Log getLogger() {
    return logger;
  }
}

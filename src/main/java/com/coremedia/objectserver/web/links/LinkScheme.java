package com.coremedia.objectserver.web.links;

import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The LinkScheme is used to generate a link for a given object in a dedicated way.
 * @see LinkFormatter
 */
public interface LinkScheme {
  /**
   * Returns a URI for the given self and view.
   * The view is a logical name for a presentation renderer.
   * <p> The <code>forRedirect</code> parameter denotes whether the link to be generated should
   * be suitable for a redirect or for usage in a displayed HTML page directly.
   * </p>
   * @param self        the object to create the link for
   * @param view        the objects view, may be <code>null</code>
   * @param request     the HTTP request
   * @param response    the HTTP response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the URI, may be <code>null</code>, if the scheme cannot deal with the the given self or view
   * @throws URISyntaxException invalid URI syntax
   */
  public String formatLink(Object self, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) throws URISyntaxException;
}

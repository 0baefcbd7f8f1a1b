package com.coremedia.objectserver.web.links;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The LinkTransformer may be used to adjust the link.
 */
public interface LinkTransformer {
  /**
   * Transforms the link and returns a non-null link.
   * @param link link.
   * @param bean bean.
   * @param view view.
   * @param request servlet request
   * @param response servlet response.
   * @param forRedirect Should usually be "false", it may be set to "true" if the link
   * is to be used in a "redirect" context.
   * @return the possibly changed, non-null link.
   */
  public String transform(String link, Object bean, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect);
}

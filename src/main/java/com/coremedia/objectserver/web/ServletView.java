package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet view that has servlet related variables in its rendering method.
 */
public interface ServletView extends View {
  /**
   * Renders the given model (a bean) to the given response.
   *
   * @param o the model to render
   * @param templateCode the template code to render the model as
   * @param request the servlet request
   * @param response the servlet response
   */
  void render(Object o, String templateCode,  HttpServletRequest request, HttpServletResponse response);
}

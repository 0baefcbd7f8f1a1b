package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.View;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A text view that has servlet related variables in its rendering method.
 */
public interface TextView extends View {
  /**
   * Renders the given model (a bean) as a text/plain to the given writer.
   *
   * @param o the model to render
   * @param templateCode the template code to render the model as
   * @param writer the Writer to write the text into
   * @param request    the servlet request
   * @param response   the servlet response
   */
  void render(Object o, String templateCode, Writer writer, HttpServletRequest request, HttpServletResponse response);
}

package com.coremedia.objectserver.web;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * The Spring view that BeanViewResolver creates for a model with a "self" bean. The model and the
 * static attributes (view dispatcher, id provider, link formatter, data view factory) become
 * request attributes, then self is rendered through the view dispatcher, or the client is
 * redirected to self's link when the model holds {@link ViewUtils#REDIRECT}.
 */
public class BeanView extends AbstractView {
  private final String viewName;

  /**
   * @param viewName the view to render self with, or null for the default view
   */
  public BeanView(String viewName) {
    this.viewName = viewName;
  }

  protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    exposeModelAsRequestAttributes(model, request);
    Object self = model.get("self");
    if (model.containsKey(ViewUtils.REDIRECT)) {
      String link = ViewUtils.getLinkFormatter(request).formatLink(self, viewName, request, response, true);
      response.sendRedirect(link);
    } else {
      ViewUtils.render(self, viewName, request, response);
    }
  }
}

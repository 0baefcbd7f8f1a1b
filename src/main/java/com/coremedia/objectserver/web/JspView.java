/*
 * View contract for rendering a self object through a JSP page context.
 */
package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.View;

import javax.servlet.jsp.PageContext;

public interface JspView extends View {

  public void render(Object self, String viewName, PageContext pc);
}

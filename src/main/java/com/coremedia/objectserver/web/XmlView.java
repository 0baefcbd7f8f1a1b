package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.ContentHandler;

/**
 * View component which is rendered as XML.
 * This interface defines some of the semantics behind {@link com.coremedia.objectserver.view.View}.
 */
public interface XmlView extends View {
  /**
   * Renders the bean.
   *
   * @param bean     the bean to render
   * @param view     the name of the view, may be <code>null</code>
   * @param out      the content handler that receives the XML
   * @param request  the HTTP request
   * @param response the HTTP response
   */
  public void render(Object bean, String view, ContentHandler out, HttpServletRequest request, HttpServletResponse response);
}

package com.coremedia.objectserver.web;

import com.coremedia.objectserver.web.links.HtmlUriFilter;
import com.coremedia.objectserver.web.links.UriFormatter;
import com.coremedia.xml.Markup;

import java.io.Writer;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.xml.sax.XMLFilter;

/**
 * The DefaultMarkupView renders markup by applying the given
 * {@link #createFilters(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse) filters}
 * to the markup and writing the
 * result to the response.
 */
public class DefaultMarkupView implements JspView {
  /**
   * The request and response come from the page context. Output goes to the page's writer, not to
   * the response stream.
   */
  public void render(Object self, String viewName, PageContext pc) {
    HttpServletRequest request = (HttpServletRequest)pc.getRequest();
    HttpServletResponse response = (HttpServletResponse)pc.getResponse();
    Writer out = pc.getOut();

    Markup markup = (Markup)self;
    render(markup, request, response, out);
  }

  /**
   * Renders the markup object to the writer <code>out</code>.
   * @param markup the markup to render.
   * @param request the current request.
   * @param response the current response.
   * @param out the output writer.
   */
  public void render(Markup markup, HttpServletRequest request, HttpServletResponse response, Writer out) {
    // Filters are created anew for each render because UriFormatter is bound to the current
    // request and response.
    List filters = createFilters(request, response);
    markup.writeOn(filters, out);
  }

  /**
   * Creates the list of SAX filters to apply for a markup object.
   * Default implementation returns
   * {@link #createDefaultFilters(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse)}.
   * @param request the request (may be <code>null</code> for non web context).
   * @param response the response (may be <code>null</code> for non web context).
   * @return the list of filters to be applied to markup objects.
   */
  protected List createFilters(HttpServletRequest request, HttpServletResponse response) {
    // Subclasses override this to add or replace filters. The returned list is passed directly to
    // markup.writeOn.
    return createDefaultFilters(request, response);
  }

  /**
   * Creates the default list of filters to apply for a markup object.
   * @param request the request (may be <code>null</code> for non web context).
   * @param response the response (may be <code>null</code> for non web context).
   * @return the list of filters to be applied to markup objects.
   */
  protected final List createDefaultFilters(HttpServletRequest request, HttpServletResponse response) {
    // Arrays.asList returns a fixed-size list. A subclass that extends it must copy it first. The
    // order is kept: the namespace filter comes before the URI formatter, and HTML conversion
    // comes last. The method is final, so this default cannot be changed, only wrapped.
    return Arrays.asList(new XMLFilter[]{
      // adds a richtext namespace where it is missing
      new RichtextNamespaceFilter(),
      // applies uri formatting to links
      new UriFormatter(request, response),
      // convert richtext uri elements into HTML elements
      new HtmlUriFilter(),
    });
  }
}

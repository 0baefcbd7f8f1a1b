package com.coremedia.objectserver.web;

import com.coremedia.xml.Markup;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.ContentHandler;

/**
 * View component that displays XML markup.
 * The objects that are handed over to this view must resolve to {@link com.coremedia.xml.Markup}.
 */
public class XmlMarkupView implements XmlView {
  private XmlFilterFactory filterFactory;

  public void setXmlFilterFactory(XmlFilterFactory filterFactory) {
    this.filterFactory = filterFactory;
  }

  public void render(Object bean, String view, ContentHandler out, HttpServletRequest request, HttpServletResponse response) {
    if (bean == null) {
      throw new NullPointerException("bean");
    }

    if (!(bean instanceof Markup)) {
      throw new IllegalArgumentException(bean + " is no " + Markup.class);
    }
    Markup markup = (Markup)bean;

    // Without a filter factory the markup goes straight to the content handler; otherwise the
    // filters built for this request, response, markup and view sit between the markup and the
    // handler.
    if (filterFactory == null) {
      markup.writeOn(out);
    } else {
      markup.writeOn(filterFactory.createFilters(request, response, markup, view), out);
    }  
  }
}

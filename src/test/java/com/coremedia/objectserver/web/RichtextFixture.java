package com.coremedia.objectserver.web;

import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.web.links.LinkFormatter;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The Spring context of the rich text, link and XML data view tests (richtext-context.xml, with
 * this package's test resources as the servlet context), and requests that carry the id provider
 * and link formatter as BeanView exposes them.
 */
public class RichtextFixture {
  private static XmlWebApplicationContext context;

  public static synchronized ApplicationContext context() {
    if (context == null) {
      context = new XmlWebApplicationContext();
      context.setServletContext(new MockServletContext("classpath:com/coremedia/objectserver/web", new DefaultResourceLoader()));
      context.setConfigLocation("classpath:com/coremedia/objectserver/web/richtext-context.xml");
      context.refresh();
    }
    return context;
  }

  public static Object bean(String name) {
    return context().getBean(name);
  }

  /**
   * Returns the content bean of the content with the given number.
   */
  public static Object contentBean(int number) {
    return ((IdProvider)bean("idProvider")).parseId("contentbean:" + number);
  }

  /**
   * Returns a request for a page below /app/site (the base URI of the links).
   */
  public static MockHttpServletRequest request() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    request.setContextPath("/app");
    request.setServletPath("/site");
    request.setAttribute(ViewUtils.IDPROVIDER, bean("idProvider"));
    ViewUtils.setLinkFormatter(request, (LinkFormatter)bean("linkFormatter"));
    return request;
  }
}

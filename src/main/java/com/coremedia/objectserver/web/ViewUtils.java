package com.coremedia.objectserver.web;

import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.view.View;
import com.coremedia.objectserver.view.ViewDispatcher;
import com.coremedia.objectserver.view.ViewException;
import com.coremedia.objectserver.web.links.LinkFormatter;
import com.coremedia.xml.MarkupFactory;
import com.coremedia.xml.SaxWriter;

import hox.util.LMap;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Utility methods to use with views. Contains static methods to interact with
 * the environment in a generic way.
 * <p>Contains constants for the request attributes used to access the
 * context beans inside views.
 */
public class ViewUtils {
  /**
   * Every request attribute key below starts with this prefix, the lowercased class name plus a
   * dot. For example, "com.coremedia.objectserver.web.viewutils.servlet". This keeps the keys
   * apart from other request attributes. Renaming or moving the class changes every key.
   */
  public static final String PREFIX =
          ViewUtils.class.getName().toLowerCase() + ".";

  /**
   * The servlet request attribute for accessing the servlet that is used for
   * basic servlet functions inside views.
   */
  public static final String SERVLET = PREFIX + "servlet";

  /**
   * The servlet request attribute for accessing the id provider
   */
  public static final String IDPROVIDER = PREFIX + "idprovider";

  /**
   * The servlet request attribute for accessing the link formatter
   */
  public static final String LINKFORMATTER = PREFIX + "linkformatter";

  /**
   * The servlet request attribute for accessing the view dispatcher
   */
  public static final String VIEWDISPATCHER = PREFIX + "viewdispatcher";

  /**
   * The servlet request attribute for accessing the data view factory
   */
  public static final String DATAVIEWFACTORY = PREFIX + "dataviewfactory";

  /**
   * The servlet request attribute for accessing the base uri of the current
   * request
   */
  public static final String BASEURI = PREFIX + "baseuri";

  /**
   * The servlet request attribute for instructing the systems to redirect the
   * current request
   */
  public static final String REDIRECT = PREFIX + "redirect";

  /**
   * The servlet request attribute for indicating that the request
   * is included inside a parent request
   */
  public static final String INCLUDED = PREFIX + "included";

  /**
   * string literal for where the parameter map is (if present)
   */
  public static final String PARAMETERS = PREFIX + "parameters";

  // Set up reference to push body and pop body
  private static Method PAGE_CONTEXT_PUSH_BODY = null;
  private static Method PAGE_CONTEXT_POP_BODY = null;

  static {
    // The JSP page context methods are looked up reflectively. A missing method leaves its field
    // null instead of failing class loading. The JSP adapters then throw IllegalStateException,
    // but only when a JspView is actually adapted.
    try {
      PAGE_CONTEXT_PUSH_BODY = PageContext.class.getMethod(
              "pushBody", new Class[] {Writer.class});
      PAGE_CONTEXT_POP_BODY = PageContext.class.getMethod(
              "popBody", new Class[0]);
    }
    catch (NoSuchMethodException e) {
      // ignore, treat problem later on
    }
  }

  /**
   * Find the view to be used to render a view from the given self and
   * viewName
   *
   * @param self     the underlying view object
   * @param viewName the name of the view to get. Can be null to get
   *                 the default view
   * @param request  the servlet request that is currently proccessed
   * @return is the view that is appropriate to render the given data
   */
  public static View getView(Object self,
                             String viewName,
                             HttpServletRequest request) {
    // self is checked before the dispatcher lookup. A null self therefore fails with
    // NullPointerException even if the request has no dispatcher.
    if (self == null) {
      throw new NullPointerException("self");
    }

    ViewDispatcher vd = getViewDispatcher(request);

    // "DEFAULT" means the default view
    if ("DEFAULT".equals(viewName)) {
      viewName = null;
    }

    return vd.getView(self, viewName);
  }

  /**
   * Renders the given self and view name to the servlet response.
   *
   * @param self     the bean to be rendered. The View to render this
   *                 self is detected using the view dispatcher from the current
   *                 context
   * @param viewName can be null to render the default view
   * @param request  the current servlet request
   * @param response the current servlet response
   * @throws com.coremedia.objectserver.view.ViewException in case of problems during rendering
   */
  public static void render(Object self,
                            String viewName,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    View v = getView(self, viewName, request);
    render(self, viewName, v, request, response);
  }

  /**
   * Renders the given data and view name to the given writer.
   *
   * @param bean     the bean to be rendered
   * @param view     the view to use for rendering
   * @param out      where to render to
   * @param request  the current servlet request
   * @param response the current servlet response
   */
  public static void render(Object bean,
                            String view,
                            Writer out,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    View v = getView(bean, view, request);
    render(bean, view, v, out, request, response);
  }

  /**
   * Renders the given data and view name to the given ContentHandler.
   *
   * @param bean     the bean to be rendered
   * @param view     the view to use for rendering
   * @param out      where to render to
   * @param request  the current servlet request
   * @param response the current servlet response
   */
  public static void render(Object bean,
                            String view,
                            ContentHandler out,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    View v = getView(bean, view, request);
    render(bean, view, v, out, request, response);
  }

  /**
   * Renders the given data and view  to the servlet response
   *
   * @param self     the self object
   * @param viewName the view to use for rendering
   * @param v        the view that is responsible for rendering self
   * @param request  the current servlet request
   * @param response the current servlet response
   * @throws com.coremedia.objectserver.view.ViewException if there is a problem during rendering
   *                                                the view to the servlet response
   */
  public static void render(Object self,
                            String viewName,
                            View v,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    // Picks how to reach the servlet response. A ServletView is used as is. A TextView writes to
    // the response writer. An XmlView is serialized through a text adapter first. Any other view,
    // including a JspView, raises ViewException.
    ServletView sv = null;

    if (v instanceof ServletView) {
      sv = (ServletView)v;
    }
    else if (v instanceof TextView) {
      sv = asServletView((TextView)v);
    }
    else if (v instanceof XmlView) {
      sv = asServletView((XmlView)v);
    }
    else {
      throw new ViewException("The view found for " + self + "#" + viewName +
                              ": " + v + " cannot render with servlet request" +
                              "/response");
    }

    sv.render(self, viewName, request, response);
  }

  /**
   * Renders the given data and view to the writer
   *
   * @param self     the self to be rendered
   * @param viewName the viewName to use for rendering
   * @param v        the view that should be used to render self
   * @param out      where to render a character stream to
   * @param request  the current servlet request
   * @param response the current servlet response
   */
  public static void render(Object self,
                            String viewName,
                            View v,
                            Writer out,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    // For a Writer target, a TextView is used directly. An XmlView is serialized to text. A
    // JspView is rendered through a page context whose body writer is out. Any other view raises
    // ViewException.
    TextView tv = null;

    if (v instanceof TextView) {
      tv = (TextView)v;
    }
    else if (v instanceof XmlView) {
      tv = asTextView((XmlView)v);
    }
    else if (v instanceof JspView) {
      tv = asTextView((JspView)v);
    }
    else {
      throw new ViewException("The view found for " + self + "#" + viewName +
                              ": " + v + " cannot render on a SAX content " +
                              "handler");
    }

    tv.render(self, viewName, out, request, response);
  }

  /**
   * renders the given data and view to the given ContentHandler
   *
   * @param self    (cannot be null) the bean to render
   * @param viewName the viewName to use for rendering
   * @param v        the view that is responsible for rendering self
   * @param request  the current servlet request
   * @param response the current servlet response
   * @param out      the content handler to write to
   */
  public static void render(Object self,
                            String viewName,
                            View v,
                            ContentHandler out,
                            HttpServletRequest request,
                            HttpServletResponse response) {
    // For a ContentHandler target, a TextView or JspView is adapted by feeding its text output
    // into out. Any other non-XmlView raises ViewException.
    XmlView xv = null;

    if (v instanceof XmlView) {
      xv = (XmlView)v;
    }
    else if (v instanceof TextView) {
      xv = asXmlView((TextView)v);
    }
    else if (v instanceof JspView) {
      xv = asXmlView((JspView)v);
    }
    else {
      throw new ViewException("The view found for " + self + "#" + viewName +
                              ": " + v + " cannot render on a SAX content " +
                              "handler");
    }

    xv.render(self, viewName, out, request, response);
  }

  /**
   * Render the given self/viewname into the given page context.
   * This will only work in a JSP enabled environment. If you are outside
   * this environment there is more likely to be a more appropriate method
   * of this kind in this utiltity class, for example in case you have
   * access to a servlet request / servlet response pair or both.
   *
   * @param self     the bean to be rendered
   * @param viewName the view to use
   * @param pc       the page context
   */
  public static void render(Object self,
                            String viewName,
                            PageContext pc) {
    // Only a JspView renders straight into pc. Every other view renders to the page writer, using
    // the page's request and response, which must be HTTP ones.
    View v = getView(self, viewName, (HttpServletRequest)pc.getRequest());
    if (v instanceof JspView) {
      ((JspView)v).render(self, viewName, pc);
    }
    else {
      render(self, viewName, pc.getOut(),
             (HttpServletRequest)pc.getRequest(),
             (HttpServletResponse)pc.getResponse());
    }
  }

  /**
   * Utility method to access the id provider present in the given servlet
   * request
   *
   * @param request the servlet request to access the id provider from
   * @return the id provider that is present in the request
   * @throws NullPointerException  if request is null
   * @throws IllegalStateException if there is no id provider present in the
   *                               request
   */
  public static IdProvider getIdProvider(HttpServletRequest request) {
    // The getters for request beans all throw IllegalStateException when the attribute is absent.
    // They never fall back to a default, unlike getBaseUri.
    if (request == null) {
      throw new NullPointerException("request");
    }

    IdProvider result = (IdProvider)request.getAttribute(IDPROVIDER);
    if (result == null) {
      throw new IllegalStateException("No id provider attribute present in " +
                                      "request: " + IDPROVIDER);
    }

    return result;
  }

  /**
   * Get the link formatter used for links.
   *
   * @param request the current servlet request
   * @return the formatter to use
   */
  public static LinkFormatter getLinkFormatter(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    LinkFormatter result = (LinkFormatter)request.getAttribute(LINKFORMATTER);

    if (result == null) {
      throw new IllegalStateException("No link formatter attribute present in " +
                                      "request: " + LINKFORMATTER);
    }

    return result;
  }

  /**
   * Set the link formatter to use for rendering links
   *
   * @param request the servlet request that should use the given formatter
   * @param f the formatter to put in the given request. If null, it's going
   * to be removed from the request
   */
  public static void setLinkFormatter(HttpServletRequest request,
                                      LinkFormatter f) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // Setting a null attribute removes it, as the servlet API specifies, so a null f clears the
    // formatter.
    request.setAttribute(LINKFORMATTER, f);
  }

  /**
   * Set a servlet in a request as servlet
   *
   * @param request the servlet request to use for storing the servlet in
   * @param servlet the servlet to set in the request
   * @throws NullPointerException if request == null
   */
  public static void setServlet(HttpServletRequest request,
                                HttpServlet servlet) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    request.setAttribute(SERVLET, servlet);
  }

  /**
   * Get the servlet for this request
   *
   * @param request the servlet request
   * @return the servlet
   * @throws NullPointerException  if request is null
   * @throws IllegalStateException if no servlet present in the request
   */
  public static HttpServlet getServlet(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // The servlet stored here is also required by the JspView adapter to create its page context.
    HttpServlet result = (HttpServlet)request.getAttribute(SERVLET);
    if (result == null) {
      throw new IllegalStateException("No servlet attribute present in " +
                                      "request: " + SERVLET);
    }

    return result;
  }

  /**
   * Get the view dispatcher for the given request
   *
   * @param request the request to get view dispatcher from (cannot be null)
   * @return the view dispatcher
   * @throws NullPointerException  if request is null
   * @throws IllegalStateException if no view dispatcher in request
   */
  public static ViewDispatcher getViewDispatcher(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    ViewDispatcher result = (ViewDispatcher)request.getAttribute(VIEWDISPATCHER);
    if (result == null) {
      throw new IllegalStateException("No view dispatcher attribute present in " +
                                      "request: " + VIEWDISPATCHER);
    }

    return result;
  }

  /**
   * Set viewDispatcher in request
   *
   * @param request        where to set the dispatcher
   * @param viewDispatcher the dispatcher to use for views of the given request
   */
  public static void setViewDispatcher(HttpServletRequest request,
                                       ViewDispatcher viewDispatcher) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    request.setAttribute(VIEWDISPATCHER, viewDispatcher);
  }

  /**
   * Get the data view factory from a given request
   *
   * @param request (cannot be null) the request to get the data view factory
   *                from
   * @return the data view factory present in the given request
   * @throws NullPointerException  if the request is null
   * @throws IllegalStateException if no data view factory is present in the
   *                               request
   */
  public static DataViewFactory getDataViewFactory(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    DataViewFactory result = (DataViewFactory)request.getAttribute(DATAVIEWFACTORY);
    if (result == null) {
      throw new IllegalStateException("No data view factory attribute present " +
                                      "in request: " + DATAVIEWFACTORY);
    }

    return result;
  }

  /**
   * Compute the uri contextpath + servletpath, taking include parameters
   * from the given request into account, if present
   *
   * @param request to use to compute base uri
   * @return the base uri that is computed by joining contextPath and
   * servletPath of the request
   */
  private static String computeBaseUri(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // Inside a RequestDispatcher.include, the servlet container keeps the outer request's own
    // paths and sets these include attributes. Reading them first makes the base uri point at the
    // included servlet.
    String contextPath = (String)request.getAttribute(
            "javax.servlet.include.context_path");
    if (contextPath == null) {
      contextPath = request.getContextPath();
    }

    String servletPath = (String)request.getAttribute(
            "javax.servlet.include.servlet_path");
    if (servletPath == null) {
      servletPath = request.getServletPath();
    }

    // Plain concatenation: context "/app" and servlet "/servlet" give "/app/servlet". The root
    // context "" with servlet "/x" gives "/x".
    return contextPath + servletPath;
  }

  /**
   * Get the uri of this servlet request, including servlet context and uri
   * path to the servlet. Usefull to find the base uri to render links from.
   *
   * @param request (not null) the servlet request to get the uri from
   * @return the uri of the servlet
   * @throws NullPointerException if request is null
   */
  public static String getBaseUri(HttpServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // A stored base uri always wins. Otherwise the value is computed on every call and is not
    // stored.
    String result = (String)request.getAttribute(BASEURI);
    if (result == null) {
      result = computeBaseUri(request);
    }

    return result;
  }

  /**
   * Set the current baseuri.
   *
   * @param request the request to set the base uri in
   * @param override if true, the value is computed anew, even is there is an
   *                 the base uri already present in the request. If false, the
   *                 old value stays in the request if there is one
   */
  public static void setBaseUri(HttpServletRequest request,
                                boolean override) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // With override false, an existing value is kept even if the include paths have changed since
    // it was stored.
    if (override || request.getAttribute(BASEURI) == null) {
      // we can only set it if there is no old one or
      // if we override
      request.setAttribute(BASEURI, computeBaseUri(request));
    }
  }

  /**
   * Set/reset the included mode on the current request
   *
   * @param request {@link javax.servlet.http.HttpServletRequest} the request to set the included mode on
   * @param included if true, enables the included mode. If false, resets the
   * included mode
   */
  public static void setIncluded(HttpServletRequest request,
                                 boolean included) {
    // Unlike the other setters, there is no explicit null check here; a null request fails on the
    // first attribute call.
    if (included) {
      request.setAttribute(INCLUDED, "true");
    }
    else {
      request.removeAttribute(INCLUDED);
    }
  }

  /**
   * Are we in included mode. Included mode means that we are executing inside
   * some parent request.
   *
   * @param request (cannot be null) the request to get included mode from
   * @return true if the given request is in included mode
   */
  public static boolean isIncluded(HttpServletRequest request) {
    // Only the presence of the attribute counts, not its value.
    return request.getAttribute(INCLUDED) != null;
  }

  /**
   * Get the parameter map of a servlet request
   *
   * @param request cannot be null
   * @return a Map containing the parameters
   * @throws NullPointerException if request is null
   */
  public static Map getParameters(ServletRequest request) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // Parameters are kept in the LMap form. A missing attribute gives an empty map rather than
    // null.
    Object parameters = request.getAttribute(PARAMETERS);
    return parameters == null ? Collections.EMPTY_MAP : LMap.toMap(parameters);
  }

  /**
   * Set the parameter map of this request
   *
   * @param request (non null) where to set the map
   * @param parameters can be null to not add any parameters to the request
   * @throws NullPointerException if request is null
   */
  public static void setParameters(ServletRequest request,
                                   Map parameters) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // A null map removes the parameters attribute altogether.
    request.setAttribute(PARAMETERS,
                         parameters == null ? null : LMap.fromMap(parameters));
  }

  /**
   * Get a parameter from the request
   *
   * @param request cannot be null
   * @param key     key of the parameter
   * @return null if there is no such parameter or the parameter value
   * @throws NullPointerException if request is null
   */
  public static Object getParameter(ServletRequest request, String key) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    Object parameters = request.getAttribute(PARAMETERS);
    return parameters == null ? null : LMap.get(parameters, key);
  }

  /**
   * Set a parameter in the request. If there was no parameter map before, a
   * new one is created.
   *
   * @param request where to set the parameter in.
   * @param key     the key of the parameter
   * @param value   the value of the parameter.
   * @throws NullPointerException if request is null
   */
  public static void setParameter(ServletRequest request,
                                  String key,
                                  Object value) {
    if (request == null) {
      throw new NullPointerException("request");
    }

    // The map returned by LMap.with is stored back as the attribute. A missing map starts from
    // LMap.EMPTY.
    Object parameters = request.getAttribute(PARAMETERS);

    if (parameters == null) {
      parameters = LMap.EMPTY;
    }

    request.setAttribute(PARAMETERS, LMap.with(parameters, key, value));
  }

  /**
   * Utility method for parsing root causes out of a given exception during
   * view rendering.
   * <p>Basic functionality is to unwrap exceptions until the root cause does
   * not provide an additional level and then throw a ViewException to stop the
   * rendering process.
   *
   * @param t the exception to analyse. If it has a root cause or cause, unwrap
   * it until there is no such additional level anymore.
   * @throws ViewException containing the deepest nested root cause that has no
   * additional level nested in either root cause or normal cause. Note again,
   * that this will lead to the unwrapped exception and NOT to the throwable
   * that raised the ViewException!
   */
  public static void rethrow(Throwable t) {
    // Follows getCause first and uses getRootCause only when there is no cause. It stops at the
    // first throwable with neither. For example, a ServletException with root cause IOException,
    // where the IOException has no cause, throws ViewException(IOException). A null t raises
    // NullPointerException. This method never returns normally.
    while (t.getCause() != null ||
           (t instanceof ServletException && ((ServletException)t).getRootCause() != null) ||
           (t instanceof JspException && ((JspException)t).getRootCause() != null)) {
      if (t.getCause() != null) {
        t = t.getCause();
      }
      else if (t instanceof ServletException) {
        t = ((ServletException)t).getRootCause();
      }
      else if (t instanceof JspException) {
        t = ((JspException)t).getRootCause();
      }
    }

    throw new ViewException(t);
  }

  // helpers
  private static ServletView asServletView(final TextView textView) {
    // Writes through response.getWriter(). Under the servlet API, the response's output stream can
    // no longer be used once the writer is obtained. An IOException from getWriter becomes a
    // ViewException.
    return new ServletView() {
      public void render(Object self,
                         String viewName,
                         HttpServletRequest request,
                         HttpServletResponse response) {
        try {
          textView.render(self, viewName, response.getWriter(), request,
                          response);
        }
        catch (IOException e) {
          throw new ViewException(e);
        }
      }
    };
  }

  private static ServletView asServletView(XmlView xmlView) {
    return asServletView(asTextView(xmlView));
  }

  private static XmlView asXmlView(final TextView textView) {
    return new XmlView() {
      public void render(Object bean,
                         String view,
                         ContentHandler out,
                         HttpServletRequest request,
                         HttpServletResponse response) {
        // wrap SAX ContentHandler in raw Writer
        textView.render(bean, view, SaxWriter.raw(out), request, response);
      }
    };
  }

  private static TextView asTextView(final XmlView xmlView) {
    return new TextView() {
      public void render(Object bean,
                         String view,
                         Writer out,
                         HttpServletRequest request,
                         HttpServletResponse response) {
        try {
          // startDocument and endDocument bracket the XML view's events, so the serializer sees a
          // complete document. If the view throws, endDocument is never sent.
          ContentHandler handler = MarkupFactory.newSerializer(out);
          handler.startDocument();
          xmlView.render(bean, view, handler, request, response);
          handler.endDocument();
        }
        catch (SAXException sax) {
          throw new ViewException(sax);
        }
      }
    };
  }

  private static TextView asTextView(final JspView jspView) {
    return new TextView() {
      public void render(Object bean,
                         String view,
                         Writer out,
                         HttpServletRequest request,
                         HttpServletResponse response) {
        // The page context gets out pushed as its body writer, so JSP output lands in out. It is
        // popped and released in finally, even when rendering fails.
        PageContext pageContext = createPageContext(request, response, out);
        try {
          jspView.render(bean, view, pageContext);
        }
        finally {
          releasePageContext(pageContext);
        }
      }

      private void releasePageContext(PageContext pageContext) {
        if (PAGE_CONTEXT_POP_BODY == null) {
          throw new IllegalStateException("This only works in a JSP 2.0 container");
        }
        else {
          try {
            // The body must be popped before the context goes back to the factory. The pop undoes
            // the push made in createPageContext.
            PAGE_CONTEXT_POP_BODY.invoke(pageContext, (Object[]) null);
          }
          catch (IllegalAccessException e) {
            throw new RuntimeException(e);
          }
          catch (InvocationTargetException e) {
            throw new RuntimeException(e);
          }
          JspFactory.getDefaultFactory().releasePageContext(pageContext);
        }
      }

      private PageContext createPageContext(HttpServletRequest request,
                                            HttpServletResponse response) {
        // Arguments follow JspFactory.getPageContext: no error page, no session, no buffer,
        // autoflush on. A request without a servlet attribute fails in getServlet.
        return JspFactory.getDefaultFactory().getPageContext(getServlet(request),
                request, response, null, false, JspWriter.NO_BUFFER, true);
      }

      private PageContext createPageContext(HttpServletRequest request,
                                            HttpServletResponse response,
                                            Writer out) {
        if (PAGE_CONTEXT_PUSH_BODY == null) {
          throw new IllegalStateException("This only works in a JSP 2.0 container");
        }
        else {
          try {
            PageContext pageContext = createPageContext(request, response);
            // Failures from the reflective call are wrapped in an unchecked RuntimeException, not
            // a ViewException.
            PAGE_CONTEXT_PUSH_BODY.invoke(pageContext, new Object[] {out});
            return pageContext;
          }
          catch (IllegalAccessException e) {
            throw new RuntimeException(e);
          }
          catch (InvocationTargetException e) {
            throw new RuntimeException(e);
          }
        }
      }
    };
  }

  private static XmlView asXmlView(JspView jspView) {
    return asXmlView(asTextView(jspView));
  }
}

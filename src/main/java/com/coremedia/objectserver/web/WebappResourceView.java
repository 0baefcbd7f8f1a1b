package com.coremedia.objectserver.web;

import com.coremedia.objectserver.ids.IdProvider;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * implements a view using a web application resource path.
 */
class WebappResourceView implements ServletView, TextView {
  String path;
  private String includeStartComment;
  private String includeEndComment;
  private IdProvider idProvider;

  public WebappResourceView(String path) {
    this.path = path;
  }

  /**
   * get the path of this view
   * @return the path of this view
   */
  public String getPath() {
    return path;
  }

  /**
   * set the start comment that should be used when including this webapp
   * resource in this view
   * @param includeStartComment the start comment that should be used when
   * including this webapp resource in this view. The string can contain two
   * fields which, if present, will be replaced with the self object and the
   * view name (in that order)
   */
  void setIncludeStartComment(String includeStartComment) {
    this.includeStartComment = includeStartComment;
  }

  /**
   * set the end comment that should be used when including this webapp
   * resource in this view
   * @param includeEndComment the end comment that should be used when
   * including this webapp resource template in other views. The string can
   * contain two fields which, if present, will be replaced with the self object
   * and the view name (in that order)
   */
  void setIncludeEndComment(String includeEndComment) {
    this.includeEndComment = includeEndComment;
  }

  /**
   * set the idProvider that is used to compute self ids for the debugging
   * handlers that output debug comments
   * @param idProvider the idProvider to use for ids. May be null to not
   * use a id provider
   */
  void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  public void render(Object self, String viewName,
                     HttpServletRequest request,
                     HttpServletResponse response) {
    // self is swapped for the duration of the dispatch and restored in finally. Nested renders see
    // their own bean, and the caller's self is back afterwards.
    Object oldSelf = setSelf(request, self);

    try {
      RequestDispatcher rd = request.getRequestDispatcher(path);

      // Included requests must use include, because a forward would reset the response the parent
      // is still writing to.
      if (ViewUtils.isIncluded(request)) {
        rd.include(request, response);
      }
      else {
        rd.forward(request, response);
      }
    }
    catch (ServletException e) {
      ViewUtils.rethrow(e);
    }
    catch (IOException e) {
      ViewUtils.rethrow(e);
    }
    finally {
      setSelf(request, oldSelf);
    }
  }

  public void render(final Object bean, String view, Writer out,
                     HttpServletRequest request,
                     final HttpServletResponse response) {
    // The wrapper routes both getWriter and getOutputStream into out. A resource written either
    // way lands in the caller's writer. Each getOutputStream call returns a new stream over the
    // same writer.
    HttpServletResponse wrapper = new HttpServletResponseWrapper(response) {
      PrintWriter responseWriter = new PrintWriter(out);

      public PrintWriter getWriter() {
        return responseWriter;
      }

      public ServletOutputStream getOutputStream() {
        return new WritingServletOutputStream(responseWriter,
                                              response.getCharacterEncoding());
      }
    };
    // Marks the request as included, so the render below uses include rather than forward. The
    // flag is left set afterwards.
    ViewUtils.setIncluded(request, true);
    writeDebugComment(out, this.includeStartComment, bean, view);
    render(bean, view, request, wrapper);
    writeDebugComment(out, this.includeEndComment, bean, view);
  }

  private static Object setSelf(ServletRequest request, Object self) {
    Object oldSelf = request.getAttribute("self");
    request.setAttribute("self", self);
    return oldSelf;
  }

  private void writeDebugComment(Writer out, String commentPattern,
                                  Object bean, String view) {
    if (commentPattern == null) {
      return;
    }
    // An id from the idProvider is preferred. An IllegalArgumentException or a null id falls back
    // to String.valueOf, so a null bean prints "null".
    String beanString = null;
    if (this.idProvider != null) {
      try {
        beanString = this.idProvider.getId(bean);
      }
      catch (IllegalArgumentException e) {
        // no id available, fall back to the string value below
      }
    }
    if (beanString == null) {
      beanString = String.valueOf(bean);
    }
    try {
      // MessageFormat fills {0} with the bean string and {1} with the view name.
      out.write(MessageFormat.format(commentPattern, beanString, view));
    }
    catch (IOException e) {
      ViewUtils.rethrow(e);
    }
  }

  public String toString() {
    return "webapp resource view[" + path + ']';
  }
}

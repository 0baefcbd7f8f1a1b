/*
 * Formats a link to theTarget in view theView with the request's LinkFormatter, then writes it out
 * or stores it in a page variable, escaping it by default. Nested param tags set request
 * attributes, which AttributeRestoringTag restores, and they also hand their pairs over through
 * setParameter. doEndTag puts the collected parameters into a request attribute while the link is
 * formatted, then puts back the previous value.
 */
package com.coremedia.objectserver.web.taglib;

import com.coremedia.objectserver.view.ViewException;
import com.coremedia.objectserver.web.ViewUtils;
import com.coremedia.objectserver.web.links.LinkFormatter;
import com.coremedia.xml.XmlUtil;

import hox.util.LMap;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

public class LinkSupport extends AttributeRestoringTag {

  protected Object theTarget;
  protected String theView;
  protected String var;
  /**
   * Only the exact string "true" enables escaping. "TRUE" or "yes" leave the link unescaped.
   */
  protected String escape = "true";

  public Object getTheTarget() {
    return theTarget;
  }

  public String getTheView() {
    return theView;
  }

  public String getVar() {
    return var;
  }


  /*---- parameters ----*/

  private Object parameters = LMap.EMPTY;

  /**
   * ParamSupport calls this once for each enclosed param tag, before this tag's doEndTag runs.
   */
  protected void setParameter(String name, Object value) {
    parameters = LMap.with(parameters, name, value);
  }


  /*---- Execution ----*/

  public int doEndTag() throws JspException {
    if (theTarget == null) throw new NullPointerException("target");

    HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse resp = (HttpServletResponse) pageContext.getResponse();

    // The value already stored under ViewUtils.PARAMETERS is kept and put back in the finally
    // block. This happens even when the lookup or the formatter throws, so the request leaves
    // doEndTag as it entered.
    Object saved = req.getAttribute(ViewUtils.PARAMETERS);
    req.setAttribute(ViewUtils.PARAMETERS, parameters);
    // The field is cleared right after the parameters are handed over. The next use of this
    // instance therefore starts with none, whether or not formatting succeeds.
    parameters = LMap.EMPTY;

    String href;
    try {
      // If the LinkFormatter attribute is missing, f is null and the call throws a
      // NullPointerException. The finally block still covers that case.
      LinkFormatter f = (LinkFormatter)req.getAttribute(ViewUtils.LINKFORMATTER);
      href = f.formatLink(theTarget, theView, req, resp, false);
    }
    finally {
      req.setAttribute(ViewUtils.PARAMETERS, saved);
    }
    if ("true".equals(escape)) {
      href = escape(href);
    }

    // With no var the link goes to the page output, with IOException wrapped in ViewException.
    // Otherwise it is stored only in page scope.
    if (var == null) {
        try {
            pageContext.getOut().write(href);
        } catch (IOException e) {
            throw new ViewException(e);
        }
    }
    else {
      pageContext.setAttribute(var, href);
    }

    return EVAL_PAGE;
  }


  /**
   * Static form of the escaping that doEndTag applies. It delegates to XmlUtil.escapeAttribute and
   * needs no tag instance.
   */
  public static String escape(String href) {
    return XmlUtil.escapeAttribute(href);
  }

  public String getEscape() {
    return escape;
  }

  public void setEscape(String b) {
    escape = b;
  }

  public void setVar(String s) {
    var = s;
  }
}

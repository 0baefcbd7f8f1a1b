/*
 * Outputs the id that the request's IdProvider assigns to an object, either straight into the page
 * output or into a page-scope variable. Subclasses only fill theSelf, and all the work happens in
 * doEndTag.
 */
package com.coremedia.objectserver.web.taglib;

import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.view.ViewException;
import com.coremedia.objectserver.web.ViewUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IdSupport extends TagSupport {

  protected Object theSelf;
  protected String var;

  public Object getTheSelf() {
    return theSelf;
  }

  public String getVar() {
    return var;
  }

  @Override
  public int doEndTag() throws JspException {
      // self is mandatory, and the exception names the missing attribute.
      if (theSelf == null) throw new NullPointerException("self");

      // The request must be an HttpServletRequest, or this cast fails.
      IdProvider idProvider = ViewUtils.getIdProvider((HttpServletRequest) pageContext.getRequest());

      String id = idProvider.getId(theSelf);

      // With no var the id goes to the output, and an IOException from the writer is rethrown
      // wrapped in ViewException. Otherwise the two-argument setAttribute stores the id in page
      // scope and nothing is written.
      if (var == null) {
          try {
              pageContext.getOut().write(id);
          } catch (IOException e) {
              throw new ViewException(e);
          }
      }
      else {
          pageContext.setAttribute(var, id);
      }
    return TagSupport.EVAL_PAGE;
  }

  public void setVar(String s) {
    var = s;
  }
}

/*
 * Accepts self as an expression string and evaluates it to an object in doStartTag, so theSelf is
 * set before IdSupport.doEndTag reads it.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.JspException;

public class IdTag12 extends IdSupport {
  protected java.lang.String self;


  public void setSelf(String s) {
    self = s;
  }

  @Override
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return super.doStartTag();
  }


  public void evaluateExpressions() throws JspException {
    theSelf = EL.evaluate(self, "self", this, pageContext);
  }
}

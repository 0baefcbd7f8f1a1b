/*
 * Receives value as an expression string and evaluates it to an object in doStartTag, so theValue
 * is ready when ParamSupport.doEndTag sets the attribute.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.JspException;

public class ParamTag12 extends ParamSupport {
  protected java.lang.String value;


  public void setValue(String s) {
    value = s;
  }

  @Override
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return super.doStartTag();
  }


  public void evaluateExpressions() throws JspException {
    theValue = EL.evaluate(value, "value", this, pageContext);
  }
}

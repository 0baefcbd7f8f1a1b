/*
 * Receives self and view as expression strings and evaluates them at the start tag, before the
 * body runs. Both values are therefore ready when IncludeSupport.doEndTag renders.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.JspException;

public class IncludeTag12 extends IncludeSupport {
  protected java.lang.String self;
  protected java.lang.String view;


  public void setSelf(String s) {
    self = s;
  }

  public void setView(String s) {
    view = s;
  }

  @Override
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return super.doStartTag();
  }


  public void evaluateExpressions() throws JspException {
    theSelf = EL.evaluate(self, "self", this, pageContext);
    // view is reduced to a string. A missing view expression gives null.
    theView = EL.evaluateString(view, "view", this, pageContext);
  }
}

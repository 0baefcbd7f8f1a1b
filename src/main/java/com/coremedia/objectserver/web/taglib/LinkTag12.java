/*
 * Receives target and view as expression strings and evaluates them at the start tag. theTarget
 * and theView are therefore set before the body's param tags and LinkSupport.doEndTag run.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.JspException;

public class LinkTag12 extends LinkSupport {
  protected java.lang.String target;
  protected java.lang.String view;


  public void setTarget(String s) {
    target = s;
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
    theTarget = EL.evaluate(target, "target", this, pageContext);
    // A missing view expression yields a null view.
    theView = EL.evaluateString(view, "view", this, pageContext);
  }
}

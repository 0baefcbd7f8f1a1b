/*
 * Sets a named request attribute for its directly enclosing include or link tag. It first asks
 * that tag to save the old value, so the tag can restore it in doFinally. For link tags the pair
 * is also recorded as a link parameter.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class ParamSupport extends TagSupport {

  protected String name;
  protected Object theValue;

  public Object getTheValue() {
    return theValue;
  }

  public int doEndTag() throws JspException {
    ServletRequest req = pageContext.getRequest();
    // getParent returns the immediate enclosing tag. A param placed inside any other tag, even one
    // within an include, therefore fails here.
    Tag t = getParent();
    if (!(t instanceof AttributeRestoringTag)) {
      throw new IllegalStateException("param tag must be directly enclosed in include or link");
    }

    AttributeRestoringTag parent = (AttributeRestoringTag) t;
    // Saving must happen before setAttribute. Otherwise the parent would record the new value and
    // never restore the original.
    parent.saveAttribute(name);
    req.setAttribute(name, theValue);

    // links get special treatment
    if (parent instanceof LinkSupport) {
      LinkSupport link = (LinkSupport) parent;

      link.setParameter(name, theValue);
    }

    return EVAL_PAGE;
  }

  public String getName() {
    return name;
  }

  public void setName(String s) {
    name = s;
  }
}

/*
 * Renders theSelf with view theView through ViewUtils.render at the end tag. As an
 * AttributeRestoringTag, it lets nested param tags set request attributes that are visible during
 * rendering and restored afterwards.
 */
package com.coremedia.objectserver.web.taglib;

import com.coremedia.objectserver.web.ViewUtils;

import javax.servlet.jsp.JspException;

public class IncludeSupport extends AttributeRestoringTag {

  protected Object theSelf;
  protected String theView;

  public Object getTheSelf() {
    return theSelf;
  }

  public String getTheView() {
    return theView;
  }

  public int doEndTag() throws JspException {
    if (theSelf == null) throw new NullPointerException("self");

    // theView is passed on as is, including when it is null.
    ViewUtils.render(theSelf, theView, pageContext);

    return EVAL_PAGE;
  }
}

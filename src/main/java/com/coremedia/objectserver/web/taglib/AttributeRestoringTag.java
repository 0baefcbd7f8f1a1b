/*
 * Lets a tag change request attributes while its body runs and put the earlier values back
 * afterwards. Nested tags call saveAttribute before they overwrite an attribute. doStartTag
 * includes the body so those nested tags run. doFinally, which the container calls after doEndTag
 * or after an exception, writes every saved value back and clears the record.
 */
package com.coremedia.objectserver.web.taglib;

import hox.util.LMap;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.TryCatchFinally;

public class AttributeRestoringTag extends TagSupport
  implements TryCatchFinally {

  Object savedAttributes  = LMap.EMPTY;

  /**
   * Only the first save of a name counts. If one body overrides the same attribute twice, the
   * value from before the tag started is still the one restored.
   */
  public void saveAttribute(String name, Object value) {
    if (!isSavedAttribute(name)) {
      savedAttributes = LMap.with(savedAttributes, name, value);
    }
  }

  /**
   * Saves the current value of the named request attribute. Restores the
   * old value to the request when doFinally is called.
   */
  public void saveAttribute(String name) {
    if (!isSavedAttribute(name)) {
      savedAttributes = LMap.with(savedAttributes,
                                  name,
                                  pageContext.getRequest().getAttribute(name));
    }
  }

  private boolean isSavedAttribute(String name) {

    return LMap.containsKey(savedAttributes, name);
  }

  public int doStartTag() throws JspException { return EVAL_BODY_INCLUDE; }

  /**
   * Rethrows unchanged so the failure propagates, while doFinally still runs and restores the
   * attributes.
   */
  public void doCatch(Throwable t) throws Throwable { throw t; }

  /**
   * A saved null is written back with setAttribute, which the servlet API treats as removing the
   * attribute. So a name that was absent before the tag is absent again afterwards.
   */
  public void doFinally() {
    ServletRequest req = pageContext.getRequest();
    if (!LMap.isEmpty(savedAttributes)) {
      for (Iterator i = LMap.iterator(savedAttributes); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        req.setAttribute((String)entry.getKey(), entry.getValue());
      }
      // Resetting lets a pooled tag instance start its next use with nothing saved.
      savedAttributes = LMap.EMPTY;
    }
  }

}

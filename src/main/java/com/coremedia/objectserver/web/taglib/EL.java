/*
 * Resolves a tag attribute string in the current page through the JSTL standard taglib expression
 * evaluator, and treats a missing expression as null instead of evaluating it.
 */
package com.coremedia.objectserver.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class EL {

  /**
   * attr names the tag attribute and is passed to the evaluator together with the tag and page
   * context. The result is requested as Object, so no type coercion is applied.
   */
  public static Object evaluate(String expr,
                                String attr,
                                Tag fromTag,
                                PageContext pc) throws JspException {
    return (expr == null)
      ? null
      : ExpressionEvaluatorManager.evaluate(attr, expr, Object.class,
                                            fromTag, pc);
  }

  public static String evaluateString(String expr,
                                      String attr,
                                      Tag fromTag,
                                      PageContext pc) throws JspException {
    Object value = evaluate(expr, attr, fromTag, pc);
    // Non-null results become text through String.valueOf, so an Integer 42 becomes "42". Null
    // stays null instead of turning into "null".
    return (value == null) ? null : String.valueOf(value);
  }
}

/*
 * Extends the superclass's view creation by adding debug include comments around each view. The
 * comment is built from the first configured pattern that matches the whole view path. Paths
 * matching the exclude pattern get no comments and no id provider. The comments map holds compiled
 * patterns as keys and message formats as values, and is filled by setComments.
 */
package com.coremedia.objectserver.web;

import com.coremedia.objectserver.ids.IdProvider;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class DebugWebappResourceViewEngine extends WebappResourceViewEngine {
  private static final String START = "START";
  private static final String END = "END";

  /**
   * This is a HashMap, so when several patterns match a path, which one wins is not defined.
   */
  private Map comments = new HashMap();
  private Pattern exclude;
  private IdProvider idProvider;

  //--- configuration --------------------------------------------

  public void setExclude(String exclude) {
    // A null exclude disables exclusion, since matches returns false for a null pattern.
    this.exclude = (exclude == null) ? null : Pattern.compile(exclude);
  }

  /**
   * Entries are added to the existing map, so repeated calls accumulate. An invalid regex or
   * format string fails here, at configuration time.
   */
  public void setComments(Map comments) {
    Iterator it = comments.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String pattern = (String) entry.getKey();
      String comment = (String) entry.getValue();
      this.comments.put(Pattern.compile(pattern), new MessageFormat(comment));
    }
  }

  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  // --- internal -------------------------------------------------

  WebappResourceView createWebappResourceView(String path) {
    WebappResourceView view = super.createWebappResourceView(path);
    if (!matches(exclude, path)) {
      view.setIncludeStartComment(getIncludeComment(path, true));
      view.setIncludeEndComment(getIncludeComment(path, false));
      view.setIdProvider(idProvider);
    }
    return view;
  }


  /**
   * Returns null when no configured pattern matches the path.
   */
  private String getIncludeComment(String path, boolean start) {
    Iterator it = comments.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      if (matches((Pattern) entry.getKey(), path)) {
        MessageFormat fmt = (MessageFormat) entry.getValue();
        // Arguments {2} and {3} are filled with the literal text "{0}" and "{1}", so the result is
        // itself a pattern for a later formatting step. For example "<!-- {0} {1} id={2} -->" with
        // path "/a.jsp" gives "<!-- START /a.jsp id={0} -->".
        return fmt.format(new Object[]{
          start ? START : END, // {0} is either "START" or "END"
          path,                // {1} is the view path
          "{0}",               // {2} resolves to the id (bound by the ResourceViewTag)
          "{1}",               // {3} resolves to the class attribute (bound by the ResourceViewTag)
        }, new StringBuffer(), null).toString();
      }
    }
    return null;
  }

  private static boolean matches(Pattern pattern, String s) {
    // The whole string must match, not just a substring.
    return (pattern != null) && pattern.matcher(s).matches();
  }

}

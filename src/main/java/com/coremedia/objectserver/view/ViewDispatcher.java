package com.coremedia.objectserver.view;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A ViewDispatcher provides view objects that suit an <code>self</code> object and a <code>view</code> name.
 */
public interface ViewDispatcher {
  /**
   * Interface fields are implicitly static and final. RepositoryViewDispatcher and its ViewLookup
   * log through this shared logger.
   */
  static final Log log = LogFactory.getLog(ViewDispatcher.class);
      
  /**
   * Returns a View implementation suited to the given <code>self</code>.
   *
   * @param self the object for which a view is needed - must not be <code>null</code>
   * @param view a nascent-specific viewname like edit, view, preview
   * @return a view that will least generate a (default: HTML) representation of the given <code>self</code>, never <code>null</code>
   * @throws IllegalArgumentException if no view can be found for the given <code>self</code>.
   */
  public View getView(Object self, String view);

}

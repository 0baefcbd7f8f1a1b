package com.coremedia.objectserver.view;

import java.util.Map;

/**
 * A ViewDispatcher that considers a model Map which may be used to resolve views.
 */
public interface ModelAwareViewDispatcher {
  /**
   * Returns a View implementation suited to the given <code>self</code>.
   *
   * @param self the object to return a view for
   * @param model a map of named parameters that might be used to resolve views
   * @param view the name of the view - if <code>null</code>, then the default view should be used
   * @return the matching view
   */
  View getView(Object self, Map model, String view);
}

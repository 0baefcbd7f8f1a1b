/*
 * Resolves views from a map keyed by the type name, or the type name plus "#" and the view name,
 * and wraps each hit in the inherited decorators.
 */
package com.coremedia.objectserver.view;

import java.util.HashMap;

/**
 * A ViewRepository that delegates to a map of views.
 */
public class SimpleViewRepository extends ViewDecoratorSupport implements ViewRepository {
  private HashMap views = new HashMap();

  public HashMap getViews() {
    return views;
  }

  public void setViews(HashMap views) {
    this.views = views;
  }

  private String key(String typeName, String view) {
    return view == null ? typeName : typeName + "#" + view;
  }

  public void setView(String typeName, String viewName, View view) {
    views.put(key(typeName, viewName), view);
  }

  public View findView(String typeName, String viewName) {
    // A missing key gives null, which decorate returns unchanged, so the dispatcher's lookup goes
    // on to the next type or repository.
    return decorate((View)views.get(key(typeName, viewName)));
  }
}

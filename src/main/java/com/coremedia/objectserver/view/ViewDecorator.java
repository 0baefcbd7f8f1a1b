package com.coremedia.objectserver.view;

/**
 * A view decorator decorates an existing view.  {@link ViewDecorator}s are applied to each {@link View}
 * returned from a {@link ViewRepository} instance.
 *
 */
public interface ViewDecorator {
  /**
   * @param view an existing view
   * @return a decorated view object (decorated in whatever, maybe none, ways)
   */
  public View decorate(View view);
}

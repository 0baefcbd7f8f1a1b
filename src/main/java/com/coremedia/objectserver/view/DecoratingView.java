package com.coremedia.objectserver.view;

/**
 * A view that decorates other views.
 */
public interface DecoratingView extends View {
  /**
   * @return the decorated view
   */
  public View getDecoratedView();
}

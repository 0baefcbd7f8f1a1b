package com.coremedia.objectserver.view;

import java.util.Arrays;
import java.util.List;

/**
 * A ViewDecorator supports the configuration of views and view decorators.
 *
 */
public class ViewDecoratorSupport {
  /**
   * Empty by default, so decorate returns the view unchanged.
   */
  ViewDecorator[] viewDecorators = new ViewDecorator[0];

  public void setViewDecorators(List viewDecorators) {
    // Copied into an array; later changes to the given list have no effect.
    this.viewDecorators = (ViewDecorator[])viewDecorators.toArray(new ViewDecorator[viewDecorators.size()]);
  }

  public List getViewDecorators() {
    return Arrays.asList(viewDecorators);
  }

  /**
   * <p> Helper function for decorating a {@link View} with {@link ViewDecorator}s.
   * Decoration takes place in reverse of the order specified in {@link #setViewDecorators} -
   * ie. last decorator as innermost wrapper, the one before it as wrapper around the last
   * decorator and so on, so that the first decorator is the outermost wrapper.</p>
   *
   * <p>The intermediate object returned from <code>decorator.decorate</code> is
   * passed on to the subsequent decorator, if any.  Each decorator must deal
   * with the decorator that preceeded it. View implementors are free to verify
   * that expectation through <code>assert</code> or <code>if (...)
   * throw</code> statements if the implementation relies on the decorator preceeding
   * it to have a certain implementation.  That dependency cannot be checked by
   * the framework</p>
   *
   * @see ViewDecorator#decorate
   *
   * @param view a view, may be null (then null is returned)
   * @return a view wrapped by <code>viewDecorators.length</code> layers
   */
  protected View decorate(View view) {
    // Runs from last to first: with [A, B] the result is A.decorate(B.decorate(view)). Stops early
    // if a decorator returns null.
    for (int i = viewDecorators.length - 1; view != null && i >= 0; i--) {
      ViewDecorator decorator = viewDecorators[i];
      view = decorator.decorate(view);
    }
    return view;
  }
}

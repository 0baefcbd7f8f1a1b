package com.coremedia.objectserver.view;

/**
 * A ViewRepository provides view objects that suit an <code>self</code> object and a <code>view</code> name.
 */
public interface ViewRepository {
  /**
   * Return a View object capable of performing the requested <code>self</code> representation for the given
   * <code>view</code>, or null if that's outside the capabilities of this ViewRepository.
   *
   * @param typeName the name of the type to find a view for
   * @param view the view to find the implementation for
   * @return the view found, or null if no view is found
   */
  public View findView(String typeName, String view);
}

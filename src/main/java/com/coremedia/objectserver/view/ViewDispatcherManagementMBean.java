package com.coremedia.objectserver.view;

/**
 * JMX interface to a ViewDispatcher.
 *
 */
public interface ViewDispatcherManagementMBean {
  /**
   * Returns a description of this ViewDispatcher.
   *
   * @return a description of this ViewDispatcher
   */
  public String getDescription();

  /**
   * @return the total number of ViewDispatcher.getView() calls since initialization
   */
  public long getNumberOfLookups();

  /**
   * Invalidate <em>all</em> views from the cache, forcing a reload from scratch.
   */
  public void reloadViews();
}

package com.coremedia.objectserver.view;

/**
 * Implementation of ViewDispatcherManagementMBean, a non-intrusive MBean interface to a live
 * ViewDispatcher which allows triggering a reload of all views on demand.  Intended to be used
 * for a fully configured ViewDispatcher, ie. ViewRepositories and ViewDecorators have been set
 * upfront and none of them is to be modified after the reloadViews() operation has been enabled.
 */
public class ViewDispatcherManagement implements ViewDispatcherManagementMBean {
  /**
   * Must be set before any operation is called; every method delegates to it.
   */
  RepositoryViewDispatcher viewDispatcher;

  public RepositoryViewDispatcher getViewDispatcher() {
    return viewDispatcher;
  }

  public void setViewDispatcher(RepositoryViewDispatcher viewDispatcher) {
    this.viewDispatcher = viewDispatcher;
  }

  public String getDescription() {
    return viewDispatcher.getDescription();
  }

  public long getNumberOfLookups() {
    return viewDispatcher.getNumberOfLookups();
  }

  /**
   * Drops every cached lookup, so each following getView walks the repositories again.
   */
  public void reloadViews() {
    viewDispatcher.reloadViews();
  }
}

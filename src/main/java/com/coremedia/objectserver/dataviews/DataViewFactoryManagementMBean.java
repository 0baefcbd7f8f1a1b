package com.coremedia.objectserver.dataviews;

/**
 * Management interface whose single-value getters report the type chosen by dataViewTypeName. The
 * ByType getters return "type: value" strings.
 */
public interface DataViewFactoryManagementMBean {
  long getNumberOfDataViewLookups();
  /** the number of times dataviews were computed for a type **/
  long getNumberOfComputedDataViews();
  /** the active time spent computing dataviews for a type **/
  long getActiveTimeOfComputedDataViews();
  /** the total time spent computing dataviews for a type **/
  long getTotalTimeOfComputedDataViews();
  long getNumberOfCachedDataViews();
  long getNumberOfEvictedDataViews();
  long getNumberOfInvalidatedDataViews();
  String[] getNumberOfComputedDataViewsByType();
  String[] getActiveTimeOfComputedDataViewsByType();
  String[] getTotalTimeOfComputedDataViewsByType();
  String[] getNumberOfCachedDataViewsByType();
  String[] getNumberOfEvictedDataViewsByType();
  String[] getNumberOfInvalidatedDataViewsByType();
  String[] getCacheConfigurationByType();
  /**
   * cacheClass is a type name, as passed to AbstractDataViewFactory.setCacheSize.
   */
  void setCacheSize(String cacheClass, int newSize);
  void reload();
}

/*
 * Wraps a list so its elements are read as the named view through a DataViewLoader.
 */
package com.coremedia.objectserver.dataviews;

import hox.util.ConvertingLiveList;

import java.util.List;

public class DataViewLoadingList extends ConvertingLiveList {
  public DataViewLoadingList(DataViewFactory factory, List delegateList, String dataView, boolean cached) {
    super(new DataViewLoader(factory, dataView, cached), delegateList);
  }
}

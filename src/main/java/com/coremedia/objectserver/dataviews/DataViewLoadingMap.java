package com.coremedia.objectserver.dataviews;

import hox.util.ConvertingLiveMap;

import java.util.Map;

public class DataViewLoadingMap extends ConvertingLiveMap {
  
  /**
   * @param delegateMap the map to use as a delegate to
   * @param dataView the data view to generate the maps for.
   */
  public DataViewLoadingMap( DataViewFactory factory, Map delegateMap, String dataView, boolean cached) {
    // The first superclass argument is null; the loader carries the factory, the view name and the
    // caching flag.
    super( null, new DataViewLoader( factory, dataView, cached), delegateMap);
  }

}

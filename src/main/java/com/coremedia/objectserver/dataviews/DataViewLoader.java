/*
 * Adapts a DataViewFactory to a converter: convert loads the fixed view for an element, cached or
 * not as set at construction, and unconvert returns its input unchanged.
 */
package com.coremedia.objectserver.dataviews;

import hox.util.BijectiveConverter;

public class DataViewLoader implements BijectiveConverter {

  DataViewFactory factory;
  String dataView;
  boolean cached;

  public DataViewLoader(DataViewFactory factory, String dataView, boolean cached) {
    this.factory = factory;
    this.dataView = dataView;
    this.cached = cached;
  }

  public Object convert(Object element) {
    return factory.load(element, dataView, cached);
  }

  public Object unconvert(Object element) {
    return element;
  }

  public boolean canUnconvert(Object o) {
    return true;
  }
}

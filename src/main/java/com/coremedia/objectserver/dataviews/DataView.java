package com.coremedia.objectserver.dataviews;

/**
 * Interface for a class that can load its result from the evaluation of a dataview definition.
 */
public interface DataView {

  /**
   * Load the data of this view from the given source object.
   */
  void load(Object source, DataViewFactory dataViewFactory);
}

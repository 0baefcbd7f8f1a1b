/*
 * Converts between text ids and objects for Spring data binding: setAsText parses the id with the
 * IdProvider and, when a DataViewFactory is set, replaces the result with the data view loaded for
 * it (cached or not, as configured), while getAsText maps the current value back to its id.
 */
package com.coremedia.objectserver.web;

import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.ids.IdProvider;

import java.beans.PropertyEditorSupport;

/**
 * Property editor converting between ids and beans, optionally loading a data view.
 *
 */
public class BeanPropertyEditor extends PropertyEditorSupport {

  private IdProvider idProvider;
  private DataViewFactory dataViewFactory;
  private String dataView;
  private boolean cached;

  public BeanPropertyEditor(IdProvider idProvider, DataViewFactory dataViewFactory, String dataView, boolean cached) {
    // The IdProvider is mandatory because both conversions use it; the factory and data view may
    // be null.
    if (idProvider == null) {
      throw new NullPointerException("idProvider");
    }
    this.idProvider = idProvider;
    this.dataViewFactory = dataViewFactory;
    this.dataView = dataView;
    this.cached = cached;
  }

  public void setAsText(String text) throws IllegalArgumentException {
    Object result = idProvider.parseId(text);
    if (dataViewFactory!=null) {
      result = dataViewFactory.load(result, dataView, cached);
    }
    setValue(result);
  }

  public String getAsText() {
    return idProvider.getId(getValue());
  }
}

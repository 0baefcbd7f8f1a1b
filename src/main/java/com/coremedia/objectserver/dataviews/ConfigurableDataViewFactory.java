package com.coremedia.objectserver.dataviews;

import java.io.IOException;
import java.util.List;

import org.apache.xmlbeans.XmlException;

/**
 * A factory whose definitions are read from documents at given locations and can be re-read
 * through reload().
 */
public interface ConfigurableDataViewFactory extends DataViewFactory {

  /**
   * Set the location of a dataview definitions document.
   */
  void setDefinitionsLocation(String location) throws IOException, XmlException;

  /**
   * Set the locations of a list of dataview definitions documents.
   */
  void setDefinitionsLocations(List<String> locations) throws IOException, XmlException;

  /**
   * Reload the dataview factory.
   *
   * @throws IllegalDataViewDefinition if a dataview definition is invalid
   */
  void reload() throws IllegalDataViewDefinition;
}

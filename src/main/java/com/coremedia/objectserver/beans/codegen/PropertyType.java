package com.coremedia.objectserver.beans.codegen;

import java.util.Properties;

/** Property of a DocumentType. */
class PropertyType {

  public static final String PARAMETER_GRAMMAR  = "grammar";
  public static final String PARAMETER_LENGTH   = "length";
  public static final String PARAMETER_LINKTYPE = "linktype";
  public static final String PARAMETER_MIMETYPE = "mimetype";

  public static final String TYPE_STRING   = "string";
  public static final String TYPE_INTEGER  = "integer";
  public static final String TYPE_DATE     = "date";
  public static final String TYPE_LINKLIST = "linklist";
  public static final String TYPE_XML      = "xml";
  public static final String TYPE_BLOB     = "blob";

  private String type;
  private Properties parameters;


  /**
   * Leaves type and parameters null until the setters are called. getParameter needs the
   * parameters to be set first.
   */
  public PropertyType() {
  }


  public PropertyType(String type, Properties parameters) {
    this.type = type;
    setParameters(parameters);
  }


  public void setType(String type) {
    this.type = type;
  }


  public void setParameters(Properties parameters) {
    // Stores a copy, so later changes to the passed object do not reach this property. A null
    // argument makes putAll throw.
    Properties newParameters = new Properties();
    newParameters.putAll(parameters);
    this.parameters = newParameters;
  }


  public String getParameter(String name) {
    return parameters.getProperty(name);
  }


  /**
   * Returns the stored copy itself, so changes made through it affect this property.
   */
  public Properties getParameters() {
    return parameters;
  }


  /** Returns the type. */
  public String getType() {
    return type;
  }

  /** Checks if this property is of type String. */
  public boolean isString() {
    // Type names are compared case-sensitively against the lowercase TYPE_ constants, which match
    // the strings the parser passes in.
    return TYPE_STRING.equals(type);
  }


  /** Checks if this property is of type int. */
  public boolean isInt() {
    return TYPE_INTEGER.equals(type);
  }


  /** Checks if this property is of type Date. */
  public boolean isDate() {
    return TYPE_DATE.equals(type);
  }


  /** Checks if this property is of type link list. */
  public boolean isLinklist() {
    return TYPE_LINKLIST.equals(type);
  }


  /** Checks if this property is of type Xml. */
  public boolean isXml() {
    return TYPE_XML.equals(type);
  }


  /** Check if this property is of type Blob. */
  public boolean isBlob() {
    return TYPE_BLOB.equals(type);
  }
}

/*
 * Model of one document type: its name, optional parent, whether it is abstract or a reference,
 * and a map from property name to PropertyType. Identity, hashing and ordering use the name only,
 * so types sort alphabetically and can be found by name in sets or maps. ROOT stands for the
 * built-in Document type: always abstract, without a parent and with no properties.
 */
package com.coremedia.objectserver.beans.codegen;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentType implements Comparable {
  public static final DocumentType ROOT = new DocumentType("Document") {
    public boolean isAbstract() {
      return true;
    }

    public DocumentType getParent() {
      return null;
    }

    public Map getProperties() {
      return Collections.EMPTY_MAP;
    }
  };

  private final String name;
  private DocumentType parent;
  private Map properties = new HashMap();
  private boolean abstractType;
  private boolean reference;

  public DocumentType(String name) {
    this.name = name;
  }

  /**
   * The map is stored as given, not copied, so later changes by the caller show through
   * getProperties.
   */
  public DocumentType(String name, DocumentType parent, Map properties, boolean abstractType) {
    this.name = name;
    this.properties = properties;
    this.parent = parent;
    this.abstractType = abstractType;
  }

  public String getName() {
    return name;
  }

  public Collection getPropertyNames() {
    return Collections.unmodifiableCollection(properties.keySet());
  }

  public PropertyType getPropertyType(String name) {
    return (PropertyType) properties.get(name);
  }

  public Map getProperties() {
    return Collections.unmodifiableMap(properties);
  }

  public void setProperties(Map properties) {
    this.properties = properties;
  }

  public void addProperty(String name, PropertyType type) {
    // properties can be null after the four-argument constructor or setProperties, so the map is
    // created on demand here.
    if (properties == null) properties = new HashMap();
    properties.put(name, type);
  }

  public DocumentType getParent() {
    return parent;
  }

  public void setParent(DocumentType parent) {
    this.parent = parent;
  }

  public boolean isAbstract() {
    return abstractType;
  }

  public void setAbstract(boolean abstractType) {
    this.abstractType = abstractType;
  }

  public boolean isReference() {
    return reference;
  }

  public void setReference(boolean reference) {
    this.reference = reference;
  }

  public String toString() {
    return "DocumentType[name=" + name + ", parent=" + (parent != null ? parent.toString() : "-") + ", abstract=" + abstractType + ", reference=" + reference + ", properties=" + properties + "]";
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so ROOT, an anonymous subclass, never equals a plain
    // DocumentType named Document.
    if (o == null || getClass() != o.getClass()) return false;

    final DocumentType that = (DocumentType) o;

    if (name != null ? !name.equals(that.name) : that.name != null) return false;

    return true;
  }

  public int hashCode() {
    return (name != null ? name.hashCode() : 0);
  }

  public int compareTo(Object o) {
    return name.compareTo(((DocumentType)o).getName());
  }
}

package com.coremedia.objectserver.ids;

/**
 * The object IdProvider returns for an id that no scheme handles. It keeps the id as written, so
 * that it can be passed through unchanged.
 */
public class UnknownId {
  private final String id;

  public UnknownId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public boolean equals(Object o) {
    return o instanceof UnknownId && id.equals(((UnknownId)o).id);
  }

  public int hashCode() {
    return id.hashCode();
  }

  public String toString() {
    return "UnknownId[" + id + "]";
  }
}

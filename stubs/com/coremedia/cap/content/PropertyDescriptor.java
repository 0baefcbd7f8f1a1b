/* Stand-in for the content server client API's property descriptor (in-memory repository replacement). */
package com.coremedia.cap.content;

/**
 * Declares a property of a content type: its name and the kind of values it holds.
 */
public class PropertyDescriptor {
  public static final String STRING = "string";
  public static final String INTEGER = "int";
  public static final String DATE = "date";
  public static final String MARKUP = "markup";
  public static final String BLOB = "blob";
  public static final String LINKS = "links";

  private final ContentType declaringType;
  private final String name;
  private final String type;

  PropertyDescriptor(ContentType declaringType, String name, String type) {
    this.declaringType = declaringType;
    this.name = name;
    this.type = type;
  }

  public ContentType getDeclaringType() {
    return declaringType;
  }

  public String getName() {
    return name;
  }

  /**
   * @return one of {@link #STRING}, {@link #INTEGER}, {@link #DATE}, {@link #MARKUP},
   *         {@link #BLOB} and {@link #LINKS}
   */
  public String getType() {
    return type;
  }

  public String toString() {
    return declaringType.getName() + "." + name + ":" + type;
  }
}

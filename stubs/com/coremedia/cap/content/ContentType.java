/* Stand-in for the content server client API's ContentType (in-memory repository replacement). */
package com.coremedia.cap.content;

import com.coremedia.cap.common.CapType;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.dispatch.Type;
import com.coremedia.dispatch.TypeImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A content type with its supertype and the properties it declares. The built-in types are
 * {@link #CONTENT}, the root, with its subtypes {@link #DOCUMENT} and {@link #FOLDER}.
 */
public class ContentType implements CapType {
  public static final String CONTENT = "Content_";
  public static final String DOCUMENT = "Document_";
  public static final String FOLDER = "Folder_";

  private final ContentRepository repository;
  private final String name;
  private final ContentType parent;
  private final Map descriptors = new LinkedHashMap();
  private final Type dispatchType;

  ContentType(ContentRepository repository, String name, ContentType parent) {
    this.repository = repository;
    this.name = name;
    this.parent = parent;
    List names = new ArrayList();
    for (ContentType t = this; t != null; t = t.parent) {
      names.add(t.name);
    }
    this.dispatchType = new TypeImpl(names);
  }

  public String getId() {
    return IdHelper.formatContentTypeId(name);
  }

  public String getName() {
    return name;
  }

  public ContentRepository getRepository() {
    return repository;
  }

  /**
   * @return whether this type or one of its supertypes has that name
   */
  public boolean isSubtypeOf(String typeName) {
    for (ContentType t = this; t != null; t = t.parent) {
      if (t.name.equals(typeName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the descriptor of the property declared by this type or inherited, or null
   */
  public PropertyDescriptor getDescriptor(String property) {
    for (ContentType t = this; t != null; t = t.parent) {
      PropertyDescriptor descriptor = (PropertyDescriptor)t.descriptors.get(property);
      if (descriptor != null) {
        return descriptor;
      }
    }
    return null;
  }

  /**
   * @return the type hierarchy names, this type's first, for dispatching by type
   */
  Type getDispatchType() {
    return dispatchType;
  }

  void declare(String property, String type) {
    if (!Arrays.asList(new String[]{PropertyDescriptor.STRING, PropertyDescriptor.INTEGER, PropertyDescriptor.DATE,
            PropertyDescriptor.MARKUP, PropertyDescriptor.BLOB, PropertyDescriptor.LINKS}).contains(type)) {
      throw new IllegalArgumentException("unknown property type " + type);
    }
    if (getDescriptor(property) != null) {
      throw new IllegalArgumentException("property " + property + " is already declared for " + name);
    }
    descriptors.put(property, new PropertyDescriptor(this, property, type));
  }

  public String toString() {
    return "ContentType[" + name + "]";
  }
}

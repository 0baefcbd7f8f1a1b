/* Stand-in for the dispatch library's Types: the dispatch type of objects and classes. */
package com.coremedia.dispatch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Types {
  private Types() {
  }

  /**
   * The custom type of a {@link HasCustomType}, otherwise the type of the object's class.
   */
  public static Type getTypeOf(Object o) {
    if (o instanceof HasCustomType) {
      return ((HasCustomType)o).getCustomType();
    }
    return fromClass(o.getClass());
  }

  /**
   * The class name, then the names of its superclasses, then those of all implemented interfaces,
   * and java.lang.Object last.
   */
  public static Type fromClass(Class c) {
    Set names = new LinkedHashSet();
    for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
      names.add(k.getName());
    }
    for (Class k = c; k != null; k = k.getSuperclass()) {
      addInterfaces(k, names);
    }
    names.add(Object.class.getName());
    return new TypeImpl(new ArrayList(names));
  }

  /**
   * A new type named name whose supertypes are the hierarchy of the given type.
   */
  public static Type subtype(Type type, String name) {
    List names = new ArrayList();
    names.add(name);
    names.addAll(type.getHierarchy());
    return new TypeImpl(names);
  }

  private static void addInterfaces(Class c, Set names) {
    Class[] interfaces = c.getInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      names.add(interfaces[i].getName());
    }
    for (int i = 0; i < interfaces.length; i++) {
      addInterfaces(interfaces[i], names);
    }
  }
}

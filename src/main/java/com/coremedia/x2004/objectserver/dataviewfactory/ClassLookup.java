/*
 * Turns a class name into a Class and converts ClassNotFoundException into NoClassDefFoundError,
 * with the original exception as its cause. It also holds the AssociationType class once that has
 * been looked up.
 */
package com.coremedia.x2004.objectserver.dataviewfactory;

class ClassLookup {
  static Class associationTypeClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}

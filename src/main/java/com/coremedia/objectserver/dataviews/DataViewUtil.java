package com.coremedia.objectserver.dataviews;

import java.lang.reflect.Method;

public abstract class DataViewUtil {
  
  public static String getPropertyGetterName(String propertyName) {
    // Only the first character is upper-cased, so "title" gives "getTitle". An empty name throws
    // StringIndexOutOfBoundsException.
    return "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
  }

  public static String getPropertyIsName(String propertyName) {
    return "is" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
  }


  /**  finds the getter for a provided  property name in the provided bean class. */
  public static Method getPropertyGetter(Class clazz, String propertyName) {
    Method result;
    try {
      // getMethod finds only public methods, inherited ones included.
      result = clazz.getMethod(getPropertyGetterName(propertyName), null);
    } catch (NoSuchMethodException e) {
      result = null;
    }

    // we now try it with "is"
    if (result == null) {
      try {
        result = clazz.getMethod(getPropertyIsName(propertyName), null);
        // An is-getter counts only if it returns primitive boolean; one returning Boolean is
        // rejected.
        if (result != null && result.getReturnType()!=Boolean.TYPE) {
          // isX() is only allowed for boolean
          result = null;
        }
      } catch (NoSuchMethodException e) {
        result = null;
      }
    }
    // Null when neither a get- nor a boolean is-getter exists.
    return result;
  }
}

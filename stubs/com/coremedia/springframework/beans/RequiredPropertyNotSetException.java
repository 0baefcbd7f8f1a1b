/* Stand-in for the Spring extensions' RequiredPropertyNotSetException: a bean property that must be set was not. */
package com.coremedia.springframework.beans;

import org.springframework.beans.FatalBeanException;

public class RequiredPropertyNotSetException extends FatalBeanException {

  public RequiredPropertyNotSetException(String propertyName) {
    super("Required property '" + propertyName + "' is not set");
  }

  /**
   * @throws RequiredPropertyNotSetException if value is null
   */
  public static void ifNull(String propertyName, Object value) {
    if (value == null) {
      throw new RequiredPropertyNotSetException(propertyName);
    }
  }
}

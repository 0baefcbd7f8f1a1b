/*
 * Serves a blob held in a bean property: resolveBean reads a path of the form /id/property, turns
 * the id into an object through the IdProvider and reads the named property with a Spring
 * BeanWrapper, and the inherited request flow then applies the view, data view and permission
 * steps to that blob.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.Blob;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.ids.UnknownId;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.PropertyAccessorUtils;

/**
 * Resolves the given path info to a blob property.
 *
 */
public class BeanPropertyBlobViewController extends AbstractViewController {
  IdProvider idProvider;

  // --- Getter --------------------------------------------------------------

  public IdProvider getIdProvider() {
    return idProvider;
  }

  // --- Setter --------------------------------------------------------------

  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  // ---- AbstractViewController --------------------------------------


  protected Object resolveBean(String controllerPathInfo, Map parameters, HttpServletRequest request) {
    // path info has the form /<id>/<property>
    int secondSlash = controllerPathInfo.indexOf('/', 1);
    // The path needs a second slash: for "/abc/data" secondSlash is 4, giving id "abc" and
    // property "data"; without one, indexOf returns -1 and substring throws.
    String objectId = controllerPathInfo.substring(1, secondSlash);
    String property = controllerPathInfo.substring(secondSlash+1);
    // Empty, nested or indexed names such as "a.b" or "a[0]" give null, which the base class
    // answers with 404.
    if (property.length() == 0 || PropertyAccessorUtils.isNestedOrIndexedProperty(property)) {
      return null;
    }

    Object bean = idProvider.parseId(objectId);
    if (bean instanceof UnknownId) {
      bean = null;
    }
    // An UnknownId counts as missing and also leads to 404; a property value that is not a Blob
    // makes the cast throw ClassCastException.
    return (bean==null?null:(Blob)new BeanWrapperImpl(bean).getPropertyValue(property));
  }
}

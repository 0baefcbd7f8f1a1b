/*
 * Combines several id schemes into one. getId and parseId ask each scheme in list order and return
 * the first answer that is not CANNOT_HANDLE. A DOES_NOT_EXIST answer therefore also ends the
 * search. The order of the list decides which scheme wins when more than one could answer.
 */
package com.coremedia.objectserver.ids;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Delegates requests to several IdSchemes.
 */
public class DelegatingIdScheme implements IdScheme {
  private static final Log LOG = LogFactory.getLog(DelegatingIdScheme.class);

  private List schemes;

  public DelegatingIdScheme() {
    // A mutable list, so addScheme works on a scheme built with this constructor.
    schemes = new ArrayList();
  }

  /**
   * Creates a scheme delegating to the given schemes.
   */
  public DelegatingIdScheme(List schemes) {
    // The list is copied by setSchemes. addScheme therefore works even when the caller passes a
    // fixed-size list, as IdProvider does with Arrays.asList.
    setSchemes(schemes);
  }

  /**
   * Adds an id scheme.
   */
  public void addScheme(IdScheme scheme) {
    schemes.add(scheme);
  }

  /**
   * Sets the schemes to use.
   */
  public void setSchemes(List schemes) {
    this.schemes = new ArrayList(schemes);
  }

  /**
   * Returns the known schemes.
   */
  public List getSchemes() {
    // A read-only view. It still reflects schemes added later through addScheme.
    return Collections.unmodifiableList(schemes);
  }

  public String getId(Object bean) {
    // An UnknownId wraps an id that no scheme could parse. Returning its stored id lets such ids
    // pass through unchanged.
    if (bean instanceof UnknownId) {
      return ((UnknownId)bean).getId();
    }

    Iterator i = schemes.iterator();
    while (i.hasNext()) {
      IdScheme scheme = (IdScheme)i.next();
      String id = scheme.getId(bean);
      // A null id is only logged. It is then returned as an answer, because null differs from
      // CANNOT_HANDLE.
      if (id == null && getLog().isDebugEnabled()) {
        getLog().debug("IdScheme " + scheme +
                " returns null for bean " + bean +
                " although this is invalid");
      }
      // Compares by identity. CANNOT_HANDLE is made with new String, so a scheme returning an
      // equal but separate string "Cannot handle" would have it taken as a real id.
      if (id != CANNOT_HANDLE) {
        return id;
      }

    }

    // Reached when every scheme declines, or when the list is empty.
    return CANNOT_HANDLE;
  }

  public Object parseId(String id) {

    Iterator i = schemes.iterator();
    while (i.hasNext()) {
      IdScheme scheme = (IdScheme)i.next();
      Object result = scheme.parseId(id);
      if (result == null && getLog().isDebugEnabled()) {
        getLog().debug("IdScheme " + scheme +
                " returns null for id " + id +
                " altough this is invalid");
      }
      // Any result other than the CANNOT_HANDLE constant is final, including DOES_NOT_EXIST and
      // null.
      if (result != CANNOT_HANDLE) {
        return result;
      }

    }

    return CANNOT_HANDLE;
  }

  public String toString() {
    return getClass().getName() + "[delegates=" + schemes + "]";
  }

  private Log getLog() {
    return LOG;
  }
}

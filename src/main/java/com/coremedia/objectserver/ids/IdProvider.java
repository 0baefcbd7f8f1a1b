/*
 * Front end to the id schemes, holding none, one, or several combined in a DelegatingIdScheme. It
 * turns the schemes' sentinel answers into exceptions: getId throws when no id can be given.
 * parseId throws for missing objects and wraps ids no scheme handles in UnknownId. getId returns
 * the stored id of an UnknownId, so unhandled ids round-trip unchanged.
 */
package com.coremedia.objectserver.ids;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IdProvider {
  private IdScheme scheme;

  public void addScheme(IdScheme scheme) {
    // The first scheme is kept as is, and a second one wraps both in a DelegatingIdScheme. Later
    // ones are appended to that delegate. If the first scheme added is itself a
    // DelegatingIdScheme, later schemes go into that object.
    if (this.scheme == null) {
      this.scheme = scheme;
    } else if (this.scheme instanceof DelegatingIdScheme) {
      ((DelegatingIdScheme)this.scheme).addScheme(scheme);
    } else {
      this.scheme = new DelegatingIdScheme(Arrays.asList(new IdScheme[]{this.scheme, scheme}));
    }

  }

  public void setSchemes(List schemes) {
    // Replaces any earlier schemes. An empty list leaves no scheme, so getId always throws and
    // parseId always returns UnknownId.
    switch (schemes.size()) {
      case 0:
        scheme = null;
        break;
      case 1:
        scheme = (IdScheme)schemes.get(0);
        break;
      default:
        scheme = new DelegatingIdScheme(schemes);
        break;
    }

  }

  public List getSchemes() {
    // Gives an empty list with no scheme, a one-element list for a single scheme, and the
    // delegate's read-only list otherwise.
    return scheme == null
            ? Collections.EMPTY_LIST
            : (scheme instanceof DelegatingIdScheme
            ? ((DelegatingIdScheme)scheme).getSchemes()
            : Collections.singletonList(scheme));

  }

  public String getId(Object bean) {
    if (bean instanceof UnknownId) {
      return ((UnknownId)bean).getId();
    }

    if (scheme != null) {
      String id = scheme.getId(bean);
      // Checked before CANNOT_HANDLE, so a missing id and an unhandled object give different
      // messages.
      if (id == IdScheme.DOES_NOT_EXIST) {
        throw new IllegalArgumentException("No id for object: " + bean);
      }

      if (id != IdScheme.CANNOT_HANDLE) {
        return id;
      }

    }

    throw new IllegalArgumentException("No id scheme found for " + bean);
  }

  public Object parseId(String id) {
    if (scheme != null) {
      Object result = scheme.parseId(id);
      // A null answer from a scheme becomes an exception here rather than being returned to the
      // caller.
      if (result == null) {
        throw new NullPointerException("IdScheme " + scheme + " returned null for " + id);
      }
      if (result == IdScheme.DOES_NOT_EXIST) {
        throw new IllegalArgumentException("No such object: " + id);
      }
      if (result != IdScheme.CANNOT_HANDLE) {
        return result;
      }
    }

    // no scheme handles the id
    return new UnknownId(id);
  }

  public IdScheme getScheme() {
    return scheme;
  }
}

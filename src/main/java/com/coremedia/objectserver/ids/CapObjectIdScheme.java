/*
 * Maps repository objects to their ids and back, for one configured repository. getId answers only
 * for CapObject instances from that repository. parseId accepts only strings that IdHelper
 * recognises as object ids. Anything else yields CANNOT_HANDLE, so a delegating scheme can try its
 * next scheme.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.common.CapRepository;
import com.coremedia.cap.common.IdHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CapObjectIdScheme implements IdScheme {
  private final static Log log = LogFactory.getLog(CapObjectIdScheme.class);

  private CapRepository repository;

  public CapObjectIdScheme(CapRepository repository) {
    this.repository = repository;
  }

  public CapObjectIdScheme() {
  }

  public CapRepository getRepository() {
    return repository;
  }

  public void setRepository(CapRepository repository) {
    this.repository = repository;
  }

  public String getId(Object o) {
    if (!(o instanceof CapObject)) {
      if (log.isTraceEnabled()) {
        log.trace("cannot handle " + o);
      }

      return CANNOT_HANDLE;

    }

    CapObject object = (CapObject)o;
    // An object from another repository is declined, because parseId resolves ids only against the
    // configured repository.
    if (!object.getRepository().equals(repository)) {
      if (log.isDebugEnabled()) {
        log.debug("repositories don't match. Cannot handle " + object);
      }

      return CANNOT_HANDLE;
    }

    return object.getId();
  }

  /**
   * Needs a repository, set through the constructor or setRepository, before the lookup runs.
   */
  public Object parseId(String id) {
    if (!IdHelper.isAnObjectId(id)) {
      if (log.isTraceEnabled()) {
        log.trace("unknown id: '" + id + "'");
      }

      return CANNOT_HANDLE;

    }

    Object result = repository.getObject(id);
    // A well-formed id with no object behind it gives DOES_NOT_EXIST rather than CANNOT_HANDLE. A
    // DelegatingIdScheme then stops asking further schemes.
    return result == null ? DOES_NOT_EXIST : result;
  }
}

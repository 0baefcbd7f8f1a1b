/*
 * Maps repository types to their ids and back, for one configured repository. getId answers only
 * for CapType instances belonging to that repository. parseId accepts content type ids and
 * workflow object definition ids and looks both up with getType. Every other object or id yields
 * CANNOT_HANDLE.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.CapRepository;
import com.coremedia.cap.common.CapType;
import com.coremedia.cap.common.IdHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CapTypeIdScheme implements IdScheme {
  private final static Log log = LogFactory.getLog(CapTypeIdScheme.class);

  private CapRepository repository;

  public CapTypeIdScheme(CapRepository repository) {
    this.repository = repository;
  }

  public CapTypeIdScheme() {
  }

  public CapRepository getRepository() {
    return repository;
  }

  public void setRepository(CapRepository repository) {
    this.repository = repository;
  }

  public String getId(Object o) {
    if (!(o instanceof CapType)) {
      if (log.isTraceEnabled()) {
        log.trace("cannot handle " + o);
      }

      return CANNOT_HANDLE;

    }

    CapType object = (CapType)o;
    // A type from a different repository is declined, since its id could not be resolved here.
    if (!object.getRepository().equals(repository)) {
      if (log.isDebugEnabled()) {
        log.debug("repositories don't match. Cannot handle " + object);
      }

      return CANNOT_HANDLE;
    }

    return object.getId();
  }

  public Object parseId(String id) {
    // The id is accepted if it matches either of the two forms. Both kinds are resolved by the
    // same repository call.
    if (!IdHelper.isContentTypeId(id) && !IdHelper.isWorkflowObjectDefinitionId(id)) {
      if (log.isTraceEnabled()) {
        log.trace("unknown id: '" + id + "'");
      }

      return CANNOT_HANDLE;

    }

    Object result = repository.getType(id);
    // A recognised id without a matching type yields DOES_NOT_EXIST, which ends the search in a
    // delegating scheme.
    return result == null ? DOES_NOT_EXIST : result;
  }
}

/* Stand-in for the dispatch library's Dispatcher: finds the entry for the most specific type name. */
package com.coremedia.dispatch;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;

/**
 * Walks a type's hierarchy, most specific name first, and returns the first non-null result of
 * {@link #doLookup}. The results per type name and argument (null included) are kept until
 * {@link #reset}, so repeated lookups give the same object.
 */
public abstract class Dispatcher {
  private static final Object NOTHING = new Object();

  private final Log log;
  /** Replaced as a whole by reset, so a lookup running across a reset cannot fill the new map. */
  private volatile ConcurrentHashMap results = new ConcurrentHashMap();

  public Dispatcher(Log log) {
    this.log = log;
  }

  /**
   * @return the entry for exactly this type name and argument, or null
   */
  protected abstract Object doLookup(String typeName, Object arg);

  public Object lookup(Type type, Object arg) {
    ConcurrentHashMap current = results;
    for (Iterator i = type.getHierarchy().iterator(); i.hasNext();) {
      String typeName = (String)i.next();
      Object result = lookup(current, typeName, arg);
      if (result != null) {
        if (log.isDebugEnabled()) {
          log.debug("dispatch " + type.getName() + "/" + arg + " found at " + typeName + ": " + result);
        }
        return result;
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("dispatch " + type.getName() + "/" + arg + " found nothing in " + type.getHierarchy());
    }
    return null;
  }

  /** Forgets all results, so the next lookups ask doLookup again. */
  public void reset() {
    results = new ConcurrentHashMap();
  }

  private Object lookup(ConcurrentHashMap current, String typeName, Object arg) {
    Object key = Arrays.asList(new Object[]{typeName, arg});
    Object result = current.get(key);
    if (result == null) {
      result = doLookup(typeName, arg);
      if (result == null) {
        result = NOTHING;
      }
      Object earlier = current.putIfAbsent(key, result);
      if (earlier != null) {
        result = earlier;
      }
    }
    return result == NOTHING ? null : result;
  }
}

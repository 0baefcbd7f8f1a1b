/* Stand-in for the dispatch library's NoArgDispatcher: a Dispatcher keyed by the type name alone. */
package com.coremedia.dispatch;

import org.apache.commons.logging.Log;

/**
 * Walks a type's hierarchy, most specific name first, and returns the first non-null result of
 * {@link #doLookup}; results are kept until {@link #reset}.
 */
public abstract class NoArgDispatcher {
  private final Dispatcher dispatcher;

  public NoArgDispatcher(Log log) {
    dispatcher = new Dispatcher(log) {
      protected Object doLookup(String typeName, Object arg) {
        return NoArgDispatcher.this.doLookup(typeName);
      }
    };
  }

  /**
   * @return the entry for exactly this type name, or null
   */
  protected abstract Object doLookup(String typeName);

  public Object lookup(Type type) {
    return dispatcher.lookup(type, null);
  }

  public void reset() {
    dispatcher.reset();
  }
}

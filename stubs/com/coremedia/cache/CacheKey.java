/* Stand-in for the cache library's CacheKey: how one cached value is computed and classified. */
package com.coremedia.cache;

/**
 * A key for {@link Cache#get}. Keys are compared by equals and hashCode. Subclasses compute the
 * value and may override the placement rules and the callbacks, which the cache calls while it
 * holds its lock.
 */
public abstract class CacheKey {

  /**
   * Computes the value. Dependencies are recorded with {@link Cache#dependencyOn} meanwhile.
   */
  public abstract Object evaluate(Cache cache) throws Exception;

  /**
   * The cache class of a computed value: values of one class share one capacity.
   */
  public abstract Object cacheClass(Cache cache, Object value);

  /**
   * The capacity of a cache class for which {@link Cache#setCapacity} was not called; unlimited
   * unless overridden.
   */
  protected int maxInstances(Cache cache, Object cacheClass) {
    return Integer.MAX_VALUE;
  }

  /**
   * Whether the value is kept until invalidated, regardless of capacity; false unless overridden.
   */
  protected boolean mustStayInCache(Cache cache) {
    return false;
  }

  /** Called when a value for this key is stored where none was. Does nothing unless overridden. */
  public void inserted(Cache cache, Object value) {
  }

  /**
   * Called when a value for this key replaces one stored meanwhile by a concurrent evaluation.
   * Does nothing unless overridden.
   */
  public void updated(Cache cache, Object oldValue, Object value, boolean isEqual) {
  }

  /** Called when the value is removed by invalidation or by stop. Does nothing unless overridden. */
  public void removed(Cache cache, Object value) {
  }

  /** Called when the value is dropped to keep its cache class within capacity. Does nothing unless overridden. */
  public void evicted(Cache cache, Object value) {
  }
}

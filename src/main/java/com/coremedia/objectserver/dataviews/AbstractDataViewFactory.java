/*
 * Maps a bean and a view name to a derived object: load picks the bean's type, asks
 * implementationFinder for a definition through the abstract getDefinition, and returns a default
 * result, the bean itself, or a DataView built from that definition. Built views come from Key,
 * which the Cache stores them under when caching is asked for and which otherwise builds one
 * directly. Key's callbacks and doInstantiate keep per-type statistics in maps guarded by
 * cacheLock, counting each value under every name in its type hierarchy and under ALL. Cache
 * capacities per type live in the copy-on-write cacheSizes map, which cacheClass and maxInstances
 * read. Call setCache before setting cache sizes or loading cached views, since those paths use
 * the cache directly.
 */
package com.coremedia.objectserver.dataviews;

import com.coremedia.cache.Cache;
import com.coremedia.cache.CacheKey;
import com.coremedia.dispatch.Dispatcher;
import com.coremedia.dispatch.NoArgDispatcher;
import com.coremedia.dispatch.Type;
import com.coremedia.dispatch.TypeImpl;
import com.coremedia.dispatch.Types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Factory for dataViews. A dataView is an object that represents a derived view on some base object. Repeated
 * derivations are automatically cached. Derivations must be dependency complete: All information used in a derivation
 * must be obtained from the base object.</p>
 * <p>Implementations must provide access to the derivation. In this implementation, the implementation of DataView is
 * used directly.</p>
 */
public abstract class AbstractDataViewFactory implements DataViewFactory {

  public static Log log = LogFactory.getLog(DataViewFactory.class);

  Cache cache;
  /**
   * Replaced as a whole rather than changed in place, so unlocked readers such as cacheSizer and
   * maxInstances see a complete map; values are Integer capacities keyed by type name.
   */
  volatile Map cacheSizes = new HashMap();
  /**
   * Counted without cacheLock; load increments it on every call, including null beans and views
   * that end up uncached or default.
   */
  final AtomicLong numberOfDataViewLookups = new AtomicLong();
  /**
   * Guards the six per-type statistic maps below, which are plain HashMaps written from Key
   * callbacks and doInstantiate.
   */
  Object cacheLock = new Object();
  /**
   * When false, load looks a definition up only under the bean's first class that does not
   * implement DataView, see createPlainType.
   */
  boolean enableTypeInheritance = true;

  /**
   * Each statistic map holds Long values per type name and under ALL; a sum of zero is stored as
   * an absent entry.
   */
  HashMap numberOfCachedDataViewsByType = new HashMap();
  HashMap numberOfComputedDataViewsByType = new HashMap();
  HashMap activeTimeOfComputedDataViewsByType = new HashMap();
  HashMap totalTimeOfComputedDataViewsByType = new HashMap();
  HashMap numberOfEvictedDataViewsByType = new HashMap();
  HashMap numberOfInvalidatedDataViewsByType = new HashMap();

  /**
   * The view name travels as the lookup argument and reaches getDefinition cast to String.
   */
  Dispatcher implementationFinder = new Dispatcher(log) {
    protected Object doLookup(String typeName, Object arg) {
      return getDefinition(typeName, (String)arg);
    }
  };

  /**
   * Answers with the type name itself when a size is configured for it, so lookup yields a name
   * usable as a cache class.
   */
  NoArgDispatcher cacheSizer = new NoArgDispatcher(log) {
    protected Object doLookup(String typeName) {
      return cacheSizes.containsKey(typeName) ? typeName : null;
    }
  };


  public void setCacheSize(String typeName, int instances) {
    // Copies before changing so readers holding the old map never see a half-written one.
    Map newSizes = new HashMap(cacheSizes);
    // A reset is needed only when a new name is added, since cacheSizer depends only on which
    // names have sizes; changing an existing size leaves its answers valid.
    boolean reset = newSizes.put(typeName, new Integer(instances)) == null;
    // Capacity goes to the cache before the new map is published; a null cache fails here with
    // NullPointerException and leaves cacheSizes unchanged.
    this.cache.setCapacity(typeName, instances);

    this.cacheSizes = newSizes;
    if (reset) {
      cacheSizer.reset();
    }
  }

  public Map getCacheSizes() {
    return new HashMap(cacheSizes);
  }

  public void setCacheSizes(Map cacheSizes) {
    // Values must be Integer, else the cast below throws after the map has already been replaced.
    this.cacheSizes = new HashMap(cacheSizes);
    for (Iterator i = cacheSizes.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      this.cache.setCapacity((String)entry.getKey(), ((Integer)entry.getValue()).intValue());
    }

    // Always resets, since any name may have been added or dropped.
    cacheSizer.reset();
  }

  public void setCacheSizesProperties(Properties p) {
    Map sizes = new HashMap(p.size());
    for (Iterator i = p.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      // Each value is parsed as a decimal int; a non-numeric entry throws NumberFormatException
      // before any size is applied.
      sizes.put(entry.getKey(), Integer.valueOf((String)entry.getValue()));
    }
    setCacheSizes(sizes);
  }

  public void setEnableTypeInheritance(boolean enable) {
    this.enableTypeInheritance = enable;
  }

  /**
   * Reset the factory to whatever state it has initially. Subclasses can override if they need to perform
   * initialization tasks.
   */
  protected void reset() {
    cacheSizer.reset();
    implementationFinder.reset();
  }

  public Cache getCache() {
    return cache;
  }

  public void setCache(Cache cache) {
    this.cache = cache;
  }

  public Object loadUncached(Object bean, String dataView) {
    return load(bean, dataView, false);
  }

  public Object loadCached(Object bean, String dataView) {
    return load(bean, dataView, true);
  }

  public Object load(Object bean, String dataView, boolean cached) {
    numberOfDataViewLookups.incrementAndGet();

    if (bean == null) {
      return null;
    }

    // Example with inheritance off: a bean whose class implements DataView and extends a class Y
    // that does not is looked up under Y's name alone.
    Type type = enableTypeInheritance ? createHierarchicalType(bean) : createPlainType(bean);
    if (log.isDebugEnabled()) {
      log.debug("Lookup dataview " + dataView + " for bean of type " + type.getName());
    }
    Object definition = implementationFinder.lookup(type, dataView);
    if (definition == null) {
      if (log.isDebugEnabled()) {
        log.debug("No dataview definition found for dataview " + dataView + " for bean of type " + type.getName() + ", returning default");
      }
      return getDefaultResult(bean, type.getName(), dataView);
    }

    // A bean that already is the requested view is returned as is, so loading a view of a view
    // does not wrap it again.
    if (isInstance(bean, definition)) {
      if (log.isDebugEnabled()) {
        log.debug("Bean of type " + type.getName() + " already is a dataview " + dataView + ", returning bean itself");
      }
      return bean;
    }

    // Keys are equal when factory, bean and definition are equal, so loads of equal beans with the
    // same definition share one cache entry per factory.
    Key key = new Key(this, bean, definition);
    if (cached) {
      // On a miss the cache calls Key.evaluate, which builds and loads the view.
      return cache.get(key);
    } else {
      // Builds a fresh view on every call; it is counted as computed but never as cached.
      return key.instantiate();
    }
  }

  public List loadAllUncached(List beans, String dataView) {
    return loadAll(beans, dataView, false);
  }

  public List loadAllCached(List beans, String dataView) {
    return loadAll(beans, dataView, true);
  }

  public List loadAll(List beans, String dataView, boolean cached) {
    if (beans == null) {
      return null;
    }

    // Works on a copy so the caller's list stays unchanged; each element is replaced in place by
    // its view, and null elements stay null.
    List result = new ArrayList(beans);

    for (ListIterator i = result.listIterator(); i.hasNext();) {
      Object bean = i.next();
      i.set(load(bean, dataView, cached));
    }

    return result;
  }

  public Map loadAllUncached(Map beans, String dataView) {
    return loadAll(beans, dataView, false);
  }

  public Map loadAllCached(Map beans, String dataView) {
    return loadAll(beans, dataView, true);
  }

  public Map loadAll(Map beans, String dataView, boolean cached) {
    if (beans == null) {
      return null;
    }

    // Keys are kept and only values are replaced by their views, always in a new HashMap whatever
    // the input map type was.
    HashMap result = new HashMap(beans);

    for (Iterator i = result.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      Object bean = entry.getValue();
      entry.setValue(load(bean, dataView, cached));
    }

    return result;
  }

  /**
   * A null return makes load fall back to getDefaultResult.
   */
  protected abstract Object getDefinition(String beanType, String dataView);

  /** Check if the bean already implements the desired dataView. */
  protected abstract boolean isInstance(Object bean, Object dataView);

  /**
   * Must return a new view; doInstantiate fills it by calling load with the bean.
   */
  protected abstract DataView instantiate(Object definition);

  protected abstract Object getDefaultResult(Object bean, String beanType, String dataView);

  /**
   * Cache key and value builder in one: identity comes from factory, bean and definition, and the
   * cache callbacks feed the factory's statistics.
   */
  static class Key extends CacheKey {

    public Key(AbstractDataViewFactory factory, Object bean, Object definition) {
      this.factory = factory;
      this.bean = bean;
      this.definition = definition;
    }

    AbstractDataViewFactory factory;
    Object bean;
    Object definition;

    public Object evaluate(Cache cache) {
      if (log.isDebugEnabled()) {
        log.debug("cache fault " + bean + " / " + definition);
      }
      return doInstantiate();
    }

    public Object instantiate() {
      if (log.isDebugEnabled()) {
        log.debug("loading uncached " + bean + " / " + definition);
      }
      return doInstantiate();
    }

    private Object doInstantiate() {
      DataView dataView = factory.instantiate(definition);
      // The view is loaded before any statistic changes, so a load that throws counts nothing.
      dataView.load(bean, factory);
      Object result = dataView;

      synchronized (factory.cacheLock) {
        change(factory.numberOfComputedDataViewsByType, result, 1);
        // Adds the times reported by Cache at this point to every type name of the result.
        change(factory.activeTimeOfComputedDataViewsByType, result, Cache.getCurrentActiveTime());
        change(factory.totalTimeOfComputedDataViewsByType, result, Cache.getCurrentTotalTime());
      }

      return result;
    }

    /**
     * Delegates to the factory so the value's own type picks the capacity bucket.
     */
    public String cacheClass(Cache cache, Object value) {
      return factory.cacheClass(value);
    }

    protected int maxInstances(Cache cache, Object cacheClass) {
      return factory.maxInstances(cacheClass);
    }

    public void inserted(Cache cache, Object value) {
      synchronized (factory.cacheLock) {
        change(factory.numberOfCachedDataViewsByType, value, 1);
      }
    }

    public void removed(Cache cache, Object value) {
      synchronized (factory.cacheLock) {
        // Removal counts as invalidation and eviction is counted separately below; both lower the
        // cached count.
        change(factory.numberOfCachedDataViewsByType, value, -1);
        change(factory.numberOfInvalidatedDataViewsByType, value, 1);
      }
    }

    public void evicted(Cache cache, Object value) {
      synchronized (factory.cacheLock) {
        change(factory.numberOfCachedDataViewsByType, value, -1);
        change(factory.numberOfEvictedDataViewsByType, value, 1);
      }
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Key)) return false;

      final Key key = (Key)o;

      if (bean != null ? !bean.equals(key.bean) : key.bean != null) return false;
      if (definition != null ? !definition.equals(key.definition) : key.definition != null) return false;
      if (factory != null ? !factory.equals(key.factory) : key.factory != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result;
      result = (factory != null ? factory.hashCode() : 0);
      // Uses the same three fields as equals so equal keys hash alike.
      result = 29 * result + (bean != null ? bean.hashCode() : 0);
      result = 29 * result + (definition != null ? definition.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "DataView[" + bean + ":" + definition + "]";
    }
  }

  /**
   * Example: a value whose type hierarchy lists A and B, with delta 1, raises A, B and ALL by one
   * each.
   */
  private static void change(HashMap map, Object value, long delta) {
    if (delta == 0) return;
    if (value == null) return;

    Type type = Types.getTypeOf(value);
    List hierarchy = type.getHierarchy();

    for (Iterator i = hierarchy.iterator(); i.hasNext();) {
      String typeName = (String)i.next();
      change(map, typeName, delta);
    }
    // ALL has static type String, so this call, like the one in the loop, picks the String
    // overload below rather than recursing.
    change(map, ALL, delta);
  }

  private static void change(HashMap map, String typeName, long delta) {
    // Removing first and putting back only non-zero sums keeps zeros out of the map; e.g. 1 plus
    // -1 drops the entry, while a missing entry with -1 stores -1.
    Long number = (Long)map.remove(typeName);
    if (number == null) {
      number = new Long(delta);
    } else {
      long v = number.longValue() + delta;
      number = v == 0 ? null : new Long(v);
    }
    if (number != null) map.put(typeName, number);
  }

  private static long get(HashMap map, String type) {
    Long result = (Long)map.get(type);
    // Absent entries read as zero, matching how change drops zero sums.
    return result == null ? 0L : result.longValue();
  }

  static final String ALL = "_ALL_";

  public long getNumberOfDataViewLookups() {
    return numberOfDataViewLookups.get();
  }

  public long getNumberOfComputedDataViews(String typeName) {
    // Reads take cacheLock so they never overlap a callback's update.
    synchronized (cacheLock) {
      return get(numberOfComputedDataViewsByType, typeName);
    }
  }

  public long getActiveTimeOfComputedDataViews(String typeName) {
    synchronized (cacheLock) {
      return get(activeTimeOfComputedDataViewsByType, typeName);
    }
  }

  public long getTotalTimeOfComputedDataViews(String typeName) {
    synchronized (cacheLock) {
      return get(totalTimeOfComputedDataViewsByType, typeName);
    }
  }

  public long getNumberOfCachedDataViews(String typeName) {
    synchronized (cacheLock) {
      return get(numberOfCachedDataViewsByType, typeName);
    }
  }

  public long getNumberOfEvictedDataViews(String typeName) {
    synchronized (cacheLock) {
      return get(numberOfEvictedDataViewsByType, typeName);
    }
  }

  public long getNumberOfInvalidatedDataViews(String typeName) {
    synchronized (cacheLock) {
      return get(numberOfInvalidatedDataViewsByType, typeName);
    }
  }

  public Map getNumberOfComputedDataViewsByType() {
    synchronized (cacheLock) {
      // Returns a copy taken under the lock; later changes do not show in it.
      return new HashMap(numberOfComputedDataViewsByType);
    }
  }

  public Map getActiveTimeOfComputedDataViewsByType() {
    synchronized (cacheLock) {
      return new HashMap(activeTimeOfComputedDataViewsByType);
    }
  }

  public Map getTotalTimeOfComputedDataViewsByType() {
    synchronized (cacheLock) {
      return new HashMap(totalTimeOfComputedDataViewsByType);
    }
  }

  public Map getNumberOfCachedDataViewsByType() {
    synchronized (cacheLock) {
      return new HashMap(numberOfCachedDataViewsByType);
    }
  }

  public Map getNumberOfEvictedDataViewsByType() {
    synchronized (cacheLock) {
      return new HashMap(numberOfEvictedDataViewsByType);
    }
  }

  public Map getNumberOfInvalidatedDataViewsByType() {
    synchronized (cacheLock) {
      return new HashMap(numberOfInvalidatedDataViewsByType);
    }
  }

  protected String cacheClass(Object value) {
    // most specific type of the value that has a configured cache size
    String cacheClass = (String)cacheSizer.lookup(Types.getTypeOf(value));
    // Values with no sized type fall under java.lang.Object, which only gets room if a size is
    // configured under that name.
    return cacheClass == null ? "java.lang.Object" : cacheClass;
  }

  protected int maxInstances(Object cacheClass) {
    // cache classes without a configured size get no instances
    Object result = cacheSizes.get(cacheClass);
    return result == null ? 0 : (Integer)result;
  }


  private Type createHierarchicalType(Object bean) {
    // Carries the bean's full type hierarchy from Types, so definitions registered for supertypes
    // can be found.
    return Types.getTypeOf(bean);
  }

  private Type createPlainType(Object bean) {
    Class c = bean.getClass();
    // Skips classes implementing DataView so a view instance is looked up like its base class;
    // Object does not implement DataView, so the loop stops there at the latest.
    while (c != null && DataView.class.isAssignableFrom(c)) {
      c = c.getSuperclass();
    }
    return new TypeImpl(Collections.singletonList(c.getName()));
  }
}

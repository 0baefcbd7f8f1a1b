/* Stand-in for the cache library's Cache: computed values with dependencies and per-class LRU capacity. */
package com.coremedia.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Caches the values of {@link CacheKey}s. A value is computed on the first {@link #get} and kept
 * until one of the dependencies recorded during its computation is invalidated, or until it is
 * evicted as the least recently used value of its cache class. Thread-safe; computations run
 * outside the lock, so two threads may compute the same key at once (the later result updates the
 * earlier one).
 */
public class Cache {
  /** The evaluation in progress on this thread, whatever cache it belongs to. */
  private static final ThreadLocal CURRENT = new ThreadLocal();

  private final String name;
  /** CacheKey to Entry. */
  private final Map entries = new HashMap();
  /** Dependency to the Set of Entries computed with it. */
  private final Map dependants = new HashMap();
  /** Cache class to Integer capacity, as set by setCapacity. */
  private final Map capacities = new HashMap();
  /** Cache class to the LinkedHashSet of its evictable Entries, least recently used first. */
  private final Map usage = new HashMap();
  /** Evaluations of this cache in progress; they learn of invalidations while they run. */
  private final Set evaluations = new HashSet();
  private boolean stopped;

  public Cache(String name) {
    this.name = name;
  }

  /**
   * Records that the value being computed on this thread depends on the given object; nothing
   * happens outside a computation.
   */
  public static void dependencyOn(Object dependency) {
    Evaluation evaluation = (Evaluation)CURRENT.get();
    if (evaluation != null) {
      evaluation.dependencies.add(dependency);
    }
  }

  /**
   * Milliseconds spent so far in the computation in progress on this thread, without the time of
   * nested computations; 0 outside a computation.
   */
  public static long getCurrentActiveTime() {
    Evaluation evaluation = (Evaluation)CURRENT.get();
    return evaluation == null ? 0 : (evaluation.elapsed() - evaluation.nested) / 1000000;
  }

  /**
   * Milliseconds spent so far in the computation in progress on this thread, nested computations
   * included; 0 outside a computation.
   */
  public static long getCurrentTotalTime() {
    Evaluation evaluation = (Evaluation)CURRENT.get();
    return evaluation == null ? 0 : evaluation.elapsed() / 1000000;
  }

  /**
   * Returns the cached value for the key, computing and storing it on a miss. Inside another
   * computation, that computation also depends on everything this value depends on.
   *
   * @throws RuntimeException the key's exception, wrapped if it is checked
   */
  public Object get(CacheKey key) {
    Evaluation outer = (Evaluation)CURRENT.get();
    synchronized (this) {
      Entry entry = (Entry)entries.get(key);
      if (entry != null) {
        if (!entry.pinned) {
          Set order = (Set)usage.get(entry.cacheClass);
          order.remove(entry);
          order.add(entry);
        }
        if (outer != null) {
          outer.dependencies.addAll(entry.dependencies);
        }
        return entry.value;
      }
    }
    Evaluation evaluation = new Evaluation(outer);
    synchronized (this) {
      evaluations.add(evaluation);
    }
    Object value = null;
    boolean evaluated = false;
    try {
      value = evaluate(key, evaluation);
      evaluated = true;
    } finally {
      synchronized (this) {
        evaluations.remove(evaluation);
        if (evaluated && !stopped && !evaluation.isStale()) {
          store(key, value, evaluation.dependencies);
        }
      }
    }
    return value;
  }

  /**
   * Removes every value computed with the given dependency; computations in progress that depend
   * on it are not stored.
   */
  public synchronized void invalidate(Object dependency) {
    for (Iterator i = evaluations.iterator(); i.hasNext();) {
      ((Evaluation)i.next()).invalidated.add(dependency);
    }
    Set affected = (Set)dependants.get(dependency);
    if (affected != null) {
      remove((Entry[])affected.toArray(new Entry[affected.size()]));
    }
  }

  /**
   * Sets how many values of a cache class are kept, evicting the least recently used ones beyond.
   */
  public synchronized void setCapacity(String cacheClass, int capacity) {
    capacities.put(cacheClass, new Integer(capacity));
    evict(cacheClass, capacity);
  }

  /**
   * Removes all values; from now on values are computed but no longer stored.
   */
  public synchronized void stop() {
    stopped = true;
    remove((Entry[])entries.values().toArray(new Entry[entries.size()]));
  }

  public String toString() {
    return "Cache[" + name + "]";
  }

  private Object evaluate(CacheKey key, Evaluation evaluation) {
    CURRENT.set(evaluation);
    try {
      return key.evaluate(this);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException("Cannot evaluate " + key + " in " + this, e);
    } finally {
      CURRENT.set(evaluation.outer);
      evaluation.end();
    }
  }

  private void store(CacheKey key, Object value, Set dependencies) {
    Object cacheClass = key.cacheClass(this, value);
    boolean pinned = key.mustStayInCache(this);
    Integer capacity = (Integer)capacities.get(cacheClass);
    int max = capacity != null ? capacity.intValue() : key.maxInstances(this, cacheClass);
    if (!pinned && max <= 0) {
      return;
    }
    Entry old = (Entry)entries.get(key);
    if (old != null) {
      unlink(old);
    }
    link(new Entry(key, value, cacheClass, pinned, dependencies));
    if (old == null) {
      key.inserted(this, value);
    } else {
      key.updated(this, old.value, value, old.value == null ? value == null : old.value.equals(value));
    }
    if (!pinned) {
      evict(cacheClass, max);
    }
  }

  private void remove(Entry[] removed) {
    for (int i = 0; i < removed.length; i++) {
      unlink(removed[i]);
      removed[i].key.removed(this, removed[i].value);
    }
  }

  private void evict(Object cacheClass, int capacity) {
    Set order = (Set)usage.get(cacheClass);
    while (order != null && order.size() > Math.max(capacity, 0)) {
      Entry eldest = (Entry)order.iterator().next();
      unlink(eldest);
      eldest.key.evicted(this, eldest.value);
    }
  }

  private void link(Entry entry) {
    entries.put(entry.key, entry);
    for (Iterator i = entry.dependencies.iterator(); i.hasNext();) {
      Object dependency = i.next();
      Set set = (Set)dependants.get(dependency);
      if (set == null) {
        set = new HashSet();
        dependants.put(dependency, set);
      }
      set.add(entry);
    }
    if (!entry.pinned) {
      Set order = (Set)usage.get(entry.cacheClass);
      if (order == null) {
        order = new LinkedHashSet();
        usage.put(entry.cacheClass, order);
      }
      order.add(entry);
    }
  }

  private void unlink(Entry entry) {
    entries.remove(entry.key);
    for (Iterator i = entry.dependencies.iterator(); i.hasNext();) {
      Object dependency = i.next();
      Set set = (Set)dependants.get(dependency);
      set.remove(entry);
      if (set.isEmpty()) {
        dependants.remove(dependency);
      }
    }
    if (!entry.pinned) {
      Set order = (Set)usage.get(entry.cacheClass);
      order.remove(entry);
      if (order.isEmpty()) {
        usage.remove(entry.cacheClass);
      }
    }
  }

  /** A stored value; compared by identity. */
  private static class Entry {
    final CacheKey key;
    final Object value;
    final Object cacheClass;
    final boolean pinned;
    final Set dependencies;

    Entry(CacheKey key, Object value, Object cacheClass, boolean pinned, Set dependencies) {
      this.key = key;
      this.value = value;
      this.cacheClass = cacheClass;
      this.pinned = pinned;
      this.dependencies = dependencies;
    }
  }

  /** One computation in progress. */
  private static class Evaluation {
    final Evaluation outer;
    final long start = System.nanoTime();
    /** Only touched by the computing thread. */
    final Set dependencies = new HashSet();
    /** Dependencies invalidated while the computation ran; added to by other threads. */
    final Set invalidated = Collections.synchronizedSet(new HashSet());
    /** Nanoseconds spent in nested computations. */
    long nested;

    Evaluation(Evaluation outer) {
      this.outer = outer;
    }

    long elapsed() {
      return System.nanoTime() - start;
    }

    /** Hands the dependencies and the time of this computation on to the enclosing one. */
    void end() {
      if (outer != null) {
        outer.nested += elapsed();
        outer.dependencies.addAll(dependencies);
      }
    }

    boolean isStale() {
      synchronized (invalidated) {
        for (Iterator i = invalidated.iterator(); i.hasNext();) {
          if (dependencies.contains(i.next())) {
            return true;
          }
        }
        return false;
      }
    }
  }
}

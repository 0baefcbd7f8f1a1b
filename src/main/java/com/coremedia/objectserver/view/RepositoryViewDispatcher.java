package com.coremedia.objectserver.view;

import com.coremedia.cache.Cache;
import com.coremedia.cache.CacheKey;
import com.coremedia.dispatch.Type;
import com.coremedia.dispatch.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Default implementation of {@link ViewDispatcher}.
 *
 */
public class RepositoryViewDispatcher extends ViewDecoratorSupport implements ViewDispatcher {
  /**
   * Sentinel cached for lookups that found no view, so a miss is remembered like a hit and is not
   * searched again. getView compares against it by identity, so it must never be handed to
   * callers.
   */
  static final View NO_VIEW = new View() {
  };
  private String fallbackView;

  public String getFallbackView() {
    return fallbackView;
  }

  public void setFallbackView(String fallbackView) {
    this.fallbackView = fallbackView;
  }

  public String getDescription() {
    return "Repositories: " + repositories.toString();
  }

  public long getNumberOfLookups() {
    return numberOfLookups;
  }

  public void reloadViews() {
    cache.invalidate(RELOAD_DEPENDENCY);
  }

  public Cache getCache() {
    return cache;
  }

  public void setCache(Cache cache) {
    this.cache = cache;
  }

  public boolean isWalkRepositoriesFirst() {
    return walkRepositoriesFirst;
  }

  public void setWalkRepositoriesFirst(boolean walkRepositoriesFirst) {
    this.walkRepositoriesFirst = walkRepositoriesFirst;
  }

  List repositories = new ArrayList();
  List decorators = new ArrayList();
  boolean walkRepositoriesFirst;
  volatile long numberOfLookups;

  /**
   * Default c'tor - call {@link #setRepositories} before using this dispatcher to populate it with repositories.
   */
  public RepositoryViewDispatcher() {
  }

  /**
   * Create a new ViewDispatcher with the given repositories.
   *
   * @param repositories the repositories to search for
   */
  public RepositoryViewDispatcher(List repositories) {
    setRepositories(repositories);
  }

  /**
   * Copy-on-write mirror of the cache. Readers take the current reference without locking. Writers
   * never change a published map; they replace it under volatileViewCacheWriterLock.
   */
  volatile HashMap volatileViewCache = new HashMap();
  Object volatileViewCacheWriterLock = new Object();

  Cache cache;

  /**
   * Clean up no longer needed caches. To be called on Spring application context tear down.
   */
  public void destroy() {
    cache.stop();
  }

  /**
   * Set the internal, cascading list of ViewRepositories to search for views.
   *
   * @param repositories a List of ViewRepository instances
   */
  public void setRepositories(List repositories) {
    this.repositories = new ArrayList(repositories);
  }

  /**
   * @return a List of ViewRepository instances
   */
  public List getRepositories() {
    return repositories;
  }

  /**
   * Returns a View implementation suited to the given <code>self</code>.
   *
   * @param self the object for which a view is needed - must not be <code>null</code>
   * @param view a nascent-specific viewname like "edit", "view", "preview" (may be <code>null</code> to indicate
   * the default view)
   * @return a view that will least generate a (default: HTML) representation of the given <code>self</code>, never
   * <code>null</code>
   * @throws IllegalArgumentException if no view can be found for the given <code>self</code>.
   */
  public View getView(Object self, String view) {
    if (self == null) {
      throw new IllegalArgumentException("self must not be null");
    }

    numberOfLookups++;

    Type t = getTypeOf(self);
    ViewLookup key = new ViewLookup(this, t, view);
    // Lock-free fast path first. On a miss the cache evaluates the ViewLookup, which yields a
    // decorated view or NO_VIEW, never null.
    View result = (View)volatileViewCache.get(key);

    if (result == null) {
      result = (View)cache.get(key);
    }

    if (result != NO_VIEW) {
      if (log.isDebugEnabled()) {
        log.debug("View lookup " + t + "/" + view + ": " + result);
      }
      return result;
    }

    // An empty fallback name counts as none. The equals check stops the recursion: with view
    // "edit" and fallback "default", a miss retries with "default", and if that also misses, view
    // equals fallback and the exception is thrown.
    boolean hasFallbackView = fallbackView != null && fallbackView.length() > 0;
    if (hasFallbackView && !fallbackView.equals(view)) {
      return getView(self, fallbackView);
    }
    String msg = hasFallbackView
                 ? "No view \"" + view + "\" and no fallback view \"" + fallbackView + "\" found for " + self + "[Type=" + t + "]"
                 : "No view \"" + view + "\" found for " + self + "[Type=" + t + "], and no fallback view specified";
    throw new IllegalArgumentException(msg);
  }

  /**
   * Currently implemented via {@link com.coremedia.dispatch.Type}.  W/o any change to the API,
   * it would be possible to use a Spring MessageSource interface to retrieve i18nized template
   * "codes" (template codes ~~= .jsp/.vsl paths) from a number of different sources.  The idea
   * is to replace a number of i18nized views for a number of languages with one Type and one
   * MessageSource (or a hierarchy of MessageSources) providing a locale-specific view "path"
   * for a given <code>self</code> object type and <code>view</code>.
   */
  protected Type getTypeOf(Object self) {
    return Types.getTypeOf(self);
  }

  /**
   * Every ViewLookup registers a dependency on this marker, so invalidating it in reloadViews
   * drops all cached lookups at once. toString gives it a readable name.
   */
  static final Object RELOAD_DEPENDENCY = new Object() {
    public String toString() {
      return "ViewDispatcher Configuration";
    }
  };

  /**
   * ViewLookup is a pure function that maps (RepositoryViewDispatcher, Type, viewName) to a View instance.
   * It assumes that its cache invalidation logic is handled elsewhere (by the RepositoryViewDispatcher).
   */
  static class ViewLookup extends CacheKey {
    // these three are the parameters that define this dependency
    RepositoryViewDispatcher viewDispatcher;
    Type type;
    String viewName;

    public ViewLookup(RepositoryViewDispatcher viewDispatcher, Type t, String view) {
      this.viewDispatcher = viewDispatcher;
      this.type = t;
      this.viewName = view;
    }

    public String toString() {
      return "ViewLookup[" + viewDispatcher + ": " + type + "#" + viewName + "]";
    }

    /**
     * Compares by type name, view name and dispatcher.
     */
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ViewLookup)) return false;

      final ViewLookup viewLookup = (ViewLookup)o;

      // The type is compared by name, so distinct Type instances with the same name share one
      // cache entry. hashCode uses the same three fields to stay consistent.
      String typename = type.getName();
      String otherTypeName = viewLookup.type.getName();
      if (typename != null ? !typename.equals(otherTypeName) : otherTypeName != null) return false;
      if (viewName != null ? !viewName.equals(viewLookup.viewName) : viewLookup.viewName != null) return false;
      if (viewDispatcher != null ? !viewDispatcher.equals(viewLookup.viewDispatcher) : viewLookup.viewDispatcher != null) return false;

      return true;
    }

    public int hashCode() {
      String typename = type.getName();
      int result = (viewDispatcher != null ? viewDispatcher.hashCode() : 0);
      result = 29 * result + (typename != null ? typename.hashCode() : 0);
      result = 29 * result + (viewName != null ? viewName.hashCode() : 0);
      return result;
    }

    /**
     * Walks the type hierarchy and the repositories of the dispatcher to find a view, and registers a
     * dependency on the reload marker so that {@link RepositoryViewDispatcher#reloadViews()} invalidates it.
     *
     * @return the decorated view, or NO_VIEW if none was found
     */
    public Object evaluate(Cache cache) throws Exception {
      // Must be registered while evaluating so this entry is invalidated by reloadViews.
      Cache.dependencyOn(RELOAD_DEPENDENCY);

      List hierarchy = type.getHierarchy();

      if (log.isDebugEnabled()) {
        log.debug("Type hierarchy for " + type.getName() + ": " + hierarchy);
      }

      // When true, every repository is asked for one type name before moving on to the next name
      // in the hierarchy. Otherwise one repository is tried with every type name before the next
      // repository is asked.
      if (viewDispatcher.isWalkRepositoriesFirst()) {
        for (Iterator i = hierarchy.iterator(); i.hasNext();) {
          String typeName = (String)i.next();
          for (Iterator d = viewDispatcher.repositories.iterator(); d.hasNext();) {
            ViewRepository r = (ViewRepository)d.next();
            View result = r.findView(typeName, viewName);
            if (result != null) {
              // Applies the dispatcher's decorators on top of those the repository already
              // applied.
              return viewDispatcher.decorate(result);
            }
          }
        }
      } else {
        for (Iterator d = viewDispatcher.repositories.iterator(); d.hasNext();) {
          ViewRepository r = (ViewRepository)d.next();
          for (Iterator i = hierarchy.iterator(); i.hasNext();) {
            String typeName = (String)i.next();
            View result = r.findView(typeName, viewName);
            if (result != null) {
              return viewDispatcher.decorate(result);
            }
          }
        }
      }
      return NO_VIEW;
    }

    public String cacheClass(Cache cache, Object value) {
      return "ALWAYS_STAY_IN_CACHE";
    }

    /**
     * Entries are pinned, so only invalidation removes them, which keeps the volatile mirror in
     * step with the cache.
     */
    protected boolean mustStayInCache(Cache cache) {
      return true;
    }

    /**
     * Mirrors the cached value into the dispatcher's lock-free view map.
     */
    public void inserted(Cache cache, Object value) {
      // Copies, changes and republishes the map, so a concurrent reader never sees a half-updated
      // HashMap.
      synchronized (viewDispatcher.volatileViewCacheWriterLock) {
        HashMap oldViewCache = viewDispatcher.volatileViewCache;
        HashMap newViewCache = new HashMap(oldViewCache);
        newViewCache.put(this, value);
        viewDispatcher.volatileViewCache = newViewCache;
      }
    }

    /**
     * Mirrors the updated value into the dispatcher's lock-free view map.
     */
    public void updated(Cache cache, Object oldValue, Object value, boolean isEqual) {
      synchronized (viewDispatcher.volatileViewCacheWriterLock) {
        HashMap oldViewCache = viewDispatcher.volatileViewCache;
        HashMap newViewCache = new HashMap(oldViewCache);
        newViewCache.put(this, value);
        viewDispatcher.volatileViewCache = newViewCache;
      }
    }

    /**
     * Removes this lookup from the dispatcher's lock-free view map.
     */
    public void removed(Cache cache, Object value) {
      // Invalidated lookups must leave the mirror too, or getView would keep returning views from
      // before the reload.
      synchronized (viewDispatcher.volatileViewCacheWriterLock) {
        HashMap oldViewCache = viewDispatcher.volatileViewCache;
        HashMap newViewCache = new HashMap(oldViewCache);
        newViewCache.remove(this);
        viewDispatcher.volatileViewCache = newViewCache;
      }
    }
  }

}

package com.coremedia.objectserver.dataviews;

import com.coremedia.cache.Cache;

import java.util.List;
import java.util.Map;

/**
 * <p>Factory for dataViews. A dataView is an object that represents a derived view on some base object. Repeated
 * derivations are automatically cached. Derivations must be dependency complete: All information used in a derivation
 * must be obtained from the base object.</p>
 */
public interface DataViewFactory {

  public static final String DEFAULT = "DEFAULT";
    
  Cache getCache();
  void setCache(Cache cache);

  /**
   * Load a result from a bean base on some view.
   * @param bean the bean for which a view will be retrieved. This bean might be of some actual type, not particularly of
   * some object allowed for DataView targets.
   * @param dataView name of the view
   * @return a dataview instance deriving data from the bean. If no dataview is found for the bean, this is typically
   * the default view, which is the bean itself. If the base object is itself already a dataView of the view, it is
   * returned as is. Otherwise, a DataView instance will be returned.
   */
  Object loadUncached(Object bean, String dataView);
  /**
   * Same as loadUncached, but through the cache; repeated calls for the same bean and view can
   * return the same instance.
   */
  Object loadCached(Object bean, String dataView);

  /**
   * cached selects between loadCached and loadUncached behaviour.
   */
  Object load(Object bean, String dataView, boolean cached);

  List loadAllUncached(List beans, String dataView);
  List loadAllCached(List beans, String dataView);
  /**
   * Returns a new list with each element replaced by its view. A null list gives null.
   */
  List loadAll(List beans, String dataView, boolean cached);

  Map loadAllUncached(Map beans, String dataView);
  Map loadAllCached(Map beans, String dataView);
  /**
   * Map values are replaced by their views and keys are kept. A null map gives null.
   */
  Map loadAll(Map beans, String dataView, boolean cached);
}

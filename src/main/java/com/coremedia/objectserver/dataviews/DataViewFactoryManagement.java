/*
 * Exposes an AbstractDataViewFactory's lookup count, per-type statistics, cache sizes and reload
 * through the management interface. Statistic getters read the single name in dataViewTypeName, by
 * default ALL, so they report totals until it is changed. Any factory that is not an
 * AbstractDataViewFactory is treated as absent: numeric getters return -1, tabular getters return
 * null and setCacheSize throws UnsupportedOperationException. Reload instead needs a
 * ConfigurableDataViewFactory.
 */
package com.coremedia.objectserver.dataviews;

import java.util.Iterator;
import java.util.Map;

/**
 * Manage dataview handling for a given DataViewFactory implementation.
 */
public class DataViewFactoryManagement implements DataViewFactoryManagementMBean {

  DataViewFactory dataViewFactory;
  /**
   * A name absent from the statistic maps reads as zero, since absent entries count as zero.
   */
  String dataViewTypeName = AbstractDataViewFactory.ALL;

  /**
   * Returns null when the held factory is not an AbstractDataViewFactory, even though one is set.
   */
  public AbstractDataViewFactory getDataViewFactory() {
    return getAbstractDataViewFactory();
  }

  public void setDataViewFactory(AbstractDataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }

  /**
   * Accepts any DataViewFactory, but only reload can use one that is not an
   * AbstractDataViewFactory.
   */
  public void setManageable(DataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }

  public String getDataViewTypeName() {
    return dataViewTypeName;
  }

  public void setDataViewTypeName(String dataViewTypeName) {
    this.dataViewTypeName = dataViewTypeName;
  }

  public long getNumberOfDataViewLookups() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getNumberOfDataViewLookups();
    } else {
      // -1 marks that no statistics are available, distinct from a real count of zero.
      return -1;
    }
  }

  public String[] getCacheConfigurationByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      // Lists configured capacities, one entry per type such as "Foo: 100".
      return toTabularData(dataViewFactory.getCacheSizes());
    } else {
      return null;
    }
  }

  public long getNumberOfComputedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getNumberOfComputedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public long getActiveTimeOfComputedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getActiveTimeOfComputedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public long getTotalTimeOfComputedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getTotalTimeOfComputedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public long getNumberOfCachedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getNumberOfCachedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public long getNumberOfEvictedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getNumberOfEvictedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public long getNumberOfInvalidatedDataViews() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return dataViewFactory.getNumberOfInvalidatedDataViews(dataViewTypeName);
    } else {
      return -1;
    }
  }

  public String[] getNumberOfComputedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getNumberOfComputedDataViewsByType());
    } else {
      return null;
    }
  }

  public String[] getActiveTimeOfComputedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getActiveTimeOfComputedDataViewsByType());
    } else {
      return null;
    }
  }

  public String[] getTotalTimeOfComputedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getTotalTimeOfComputedDataViewsByType());
    } else {
      return null;
    }
  }

  public String[] getNumberOfCachedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getNumberOfCachedDataViewsByType());
    } else {
      return null;
    }
  }

  public String[] getNumberOfEvictedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getNumberOfEvictedDataViewsByType());
    } else {
      return null;
    }
  }

  public String[] getNumberOfInvalidatedDataViewsByType() {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      return toTabularData(dataViewFactory.getNumberOfInvalidatedDataViewsByType());
    } else {
      return null;
    }
  }

  public void setCacheSize(String typeName, int instances) {
    AbstractDataViewFactory dataViewFactory = getAbstractDataViewFactory();
    if (dataViewFactory != null) {
      dataViewFactory.setCacheSize(typeName, instances);
    } else {
      throw new UnsupportedOperationException();
    }
  }

  public void reload() {
    if (dataViewFactory instanceof ConfigurableDataViewFactory) {
      try {
        ((ConfigurableDataViewFactory)dataViewFactory).reload();
      } catch (IllegalDataViewDefinition e) {
        // Wraps the checked failure in an unchecked exception carrying only its message.
        throw new RuntimeException(e.getMessage());
      }
    } else {
      // Also reached when no factory is set, since null is no instance; the message then names
      // null.
      throw new UnsupportedOperationException(dataViewFactory + " is no " + ConfigurableDataViewFactory.class.getName());
    }
  }

  /**
   * Single gate for all statistics: a null or other kind of factory yields null here.
   */
  protected AbstractDataViewFactory getAbstractDataViewFactory() {
    return dataViewFactory instanceof AbstractDataViewFactory ? (AbstractDataViewFactory)dataViewFactory : null;
  }


  private static String[] toTabularData(Map map) {

    // Each entry becomes one "type: value" string, e.g. "_ALL_: 42"; the order is the map's
    // iteration order, which for a HashMap is unspecified.
    String[] result = new String[map.size()];

    int n = 0;
    for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      String type = (String)entry.getKey();
      Number number = (Number)entry.getValue();

      result[n++] = type + ": " + number;
    }

    return result;
  }
}

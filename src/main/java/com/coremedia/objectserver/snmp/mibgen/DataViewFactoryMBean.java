package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>dataViewFactory</b>.
 */
public interface DataViewFactoryMBean {

  /**
   * Getter for the DataViewCacheCount variable.
   * <p>The variable is bound to the attribute  DataViewCacheCount.
   */
  public  Long getDataViewCacheCount() throws SnmpStatusException;

  /**
   * Getter for the DataViewInvalidationCount variable.
   * <p>The variable is bound to the attribute  DataViewInvalidationCount.
   */
  public  Long getDataViewInvalidationCount() throws SnmpStatusException;

  /**
   * Getter for the DataViewEvictionCount variable.
   * <p>The variable is bound to the attribute  DataViewEvictionCount.
   */
  public  Long getDataViewEvictionCount() throws SnmpStatusException;

  /**
   * Getter for the DataViewLoadCount variable.
   * <p>The variable is bound to the attribute  DataViewLoadCount.
   */
  public  Long getDataViewLoadCount() throws SnmpStatusException;

  /**
   * Getter for the DataViewLookupCount variable.
   * <p>The variable is bound to the attribute  DataViewLookupCount.
   */
  public  Long getDataViewLookupCount() throws SnmpStatusException;

}

package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>DataViewFactory</b>.
 */
public class DataViewFactory implements DataViewFactoryMBean, Serializable {

  // Variables for the attribute DataViewCacheCount
  /**
   * Variable for storing the value of DataViewCacheCount.
   * The variable is identified by : dataViewCacheCount(4).
   */
  protected Long DataViewCacheCount = new Long(1) ;

  // Variables for the attribute DataViewInvalidationCount
  /**
   * Variable for storing the value of DataViewInvalidationCount.
   * The variable is identified by : dataViewInvalidationCount(3).
   */
  protected Long DataViewInvalidationCount = new Long(1) ;

  // Variables for the attribute DataViewEvictionCount
  /**
   * Variable for storing the value of DataViewEvictionCount.
   * The variable is identified by : dataViewEvictionCount(2).
   */
  protected Long DataViewEvictionCount = new Long(1) ;

  // Variables for the attribute DataViewLoadCount
  /**
   * Variable for storing the value of DataViewLoadCount.
   * The variable is identified by : dataViewLoadCount(1).
   */
  protected Long DataViewLoadCount = new Long(1) ;

  // Variables for the attribute DataViewLookupCount
  /**
   * Variable for storing the value of DataViewLookupCount.
   * The variable is identified by : dataViewLookupCount(0).
   */
  protected Long DataViewLookupCount = new Long(1) ;

  /**
   * Both constructors ignore their arguments, and nothing in this class updates the five fields.
   * Each getter returns the initial value 1.
   */
  public DataViewFactory(SnmpMib myMib) {
  }

  public DataViewFactory(SnmpMib myMib, MBeanServer server) {
  }

  /**
   * Getter for the DataViewCacheCount variable.
   * <p>The variable is bound to the attribute  DataViewCacheCount.
   */
   public Long getDataViewCacheCount() throws SnmpStatusException {
    // This is the only gauge in the group ("G" at ...50.1.4); the other four are counters, at arcs
    // 3 down to 0.
    return DataViewCacheCount ;
  }

  /**
   * Getter for the DataViewInvalidationCount variable.
   * <p>The variable is bound to the attribute  DataViewInvalidationCount.
   */
   public Long getDataViewInvalidationCount() throws SnmpStatusException {
    // Read at oid 1.3.6.1.4.1.13720.3.1.50.1.3.
    return DataViewInvalidationCount ;
  }

  /**
   * Getter for the DataViewEvictionCount variable.
   * <p>The variable is bound to the attribute  DataViewEvictionCount.
   */
   public Long getDataViewEvictionCount() throws SnmpStatusException {
    // Read at oid 1.3.6.1.4.1.13720.3.1.50.1.2.
    return DataViewEvictionCount ;
  }

  /**
   * Getter for the DataViewLoadCount variable.
   * <p>The variable is bound to the attribute  DataViewLoadCount.
   */
   public Long getDataViewLoadCount() throws SnmpStatusException {
    // Read at oid 1.3.6.1.4.1.13720.3.1.50.1.1.
    return DataViewLoadCount ;
  }

  /**
   * Getter for the DataViewLookupCount variable.
   * <p>The variable is bound to the attribute  DataViewLookupCount.
   */
   public Long getDataViewLookupCount() throws SnmpStatusException {
    // Read at oid 1.3.6.1.4.1.13720.3.1.50.1.0, the lowest arc of the group.
    return DataViewLookupCount ;
  }

}

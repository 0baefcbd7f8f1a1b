/*
 * Builds the lookup table that maps each name in the COREMEDIA_CAP_OBJECTSERVER_MIB to its dotted
 * OID and a type string: the constructor names the table after the MIB and loads the shared static
 * record array into it.
 */
package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.io.Serializable;

import javax.management.snmp.SnmpOidRecord;

/**
 * The class is used for representing a SNMP oid table.
 */
public class COREMEDIA_CAP_OBJECTSERVER_MIBOidTable
        extends SnmpOidTableSupport
        implements Serializable {

  /**
   * Constructor for the table. Adds all the oid mappings
   * in a collection, and from there loads them in the oid table
   */
  public COREMEDIA_CAP_OBJECTSERVER_MIBOidTable() {
    // The table name passed here is the same string the MIB class assigns to mibName in its
    // constructor.
    super("COREMEDIA_CAP_OBJECTSERVER_MIB");

    // varList is a static field set when the class loads, so it is already filled here and every
    // instance loads the same array.
    loadMib(varList);

  }

  /**
   * Group OIDs here match those passed to getGroupOid in the MIB class; for example,
   * requestStatistics is at ...50.0 and its counters at ...50.0.0 to ...50.0.2. The notification
   * entries sit under ...3.1.1.50 rather than ...3.1.50.
   */
  static SnmpOidRecord[] varList = {
    new SnmpOidRecord("linkFormatterConfiguration", "1.3.6.1.4.1.13720.3.1.50.4.0", "S"),
    new SnmpOidRecord("viewDispatcherDescription", "1.3.6.1.4.1.13720.3.1.50.3.1", "S"),
    new SnmpOidRecord("viewLookupCount", "1.3.6.1.4.1.13720.3.1.50.3.0", "C"),
    new SnmpOidRecord("lookupFailureCount", "1.3.6.1.4.1.13720.3.1.50.2.1", "C"),
    new SnmpOidRecord("beanCreationCount", "1.3.6.1.4.1.13720.3.1.50.2.0", "C"),
    new SnmpOidRecord("dataViewCacheCount", "1.3.6.1.4.1.13720.3.1.50.1.4", "G"),
    new SnmpOidRecord("dataViewInvalidationCount", "1.3.6.1.4.1.13720.3.1.50.1.3", "C"),
    new SnmpOidRecord("dataViewEvictionCount", "1.3.6.1.4.1.13720.3.1.50.1.2", "C"),
    new SnmpOidRecord("dataViewLoadCount", "1.3.6.1.4.1.13720.3.1.50.1.1", "C"),
    new SnmpOidRecord("dataViewLookupCount", "1.3.6.1.4.1.13720.3.1.50.1.0", "C"),
    new SnmpOidRecord("totalRequestTime", "1.3.6.1.4.1.13720.3.1.50.0.2", "C"),
    new SnmpOidRecord("requestErrorCount", "1.3.6.1.4.1.13720.3.1.50.0.1", "C"),
    new SnmpOidRecord("requestCount", "1.3.6.1.4.1.13720.3.1.50.0.0", "C"),
    new SnmpOidRecord("newObjectServerApplicationStatus", "1.3.6.1.4.1.13720.3.1.1.50.0.0.0", "S"),
    new SnmpOidRecord("requestStatistics", "1.3.6.1.4.1.13720.3.1.50.0", "ID"),
    new SnmpOidRecord("capObjectserverEventsV2", "1.3.6.1.4.1.13720.3.1.1.50.0", "ID"),
    new SnmpOidRecord("dataViewFactory", "1.3.6.1.4.1.13720.3.1.50.1", "ID"),
    new SnmpOidRecord("objectServerApplicationStatusChanged", "1.3.6.1.4.1.13720.3.1.1.50.0.0", "NT"),
    new SnmpOidRecord("linkFormatter", "1.3.6.1.4.1.13720.3.1.50.4", "ID"),
    new SnmpOidRecord("capObjectserver", "1.3.6.1.4.1.13720.3.1.50", "ID"),
    new SnmpOidRecord("viewDispatcher", "1.3.6.1.4.1.13720.3.1.50.3", "ID"),
    new SnmpOidRecord("contentBeanFactory", "1.3.6.1.4.1.13720.3.1.50.2", "ID"),
    new SnmpOidRecord("capObjectserverEvents", "1.3.6.1.4.1.13720.3.1.1.50", "ID")
  };

}

package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>LinkFormatter</b>.
 */
public class LinkFormatter implements LinkFormatterMBean, Serializable {

  // Variables for the attribute LinkFormatterConfiguration
  /**
   * Variable for storing the value of LinkFormatterConfiguration.
   * The variable is identified by : linkFormatterConfiguration(0).
   */
  protected String LinkFormatterConfiguration = new String("JDMK 5.0") ;

  /**
   * Both constructors ignore their arguments; the MIB and the server are not kept.
   */
  public LinkFormatter(SnmpMib myMib) {
  }

  public LinkFormatter(SnmpMib myMib, MBeanServer server) {
  }

  /**
   * Getter for the LinkFormatterConfiguration variable.
   * <p>The variable is bound to the attribute  LinkFormatterConfiguration.
   */
   public String getLinkFormatterConfiguration() throws SnmpStatusException {
    // This returns the fixed string from the field initializer, read at oid
    // 1.3.6.1.4.1.13720.3.1.50.4.0.
    return LinkFormatterConfiguration ;
  }

}

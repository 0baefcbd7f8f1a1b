package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>linkFormatter</b>.
 */
public interface LinkFormatterMBean {

  /**
   * Getter for the LinkFormatterConfiguration variable.
   * <p>The variable is bound to the attribute  LinkFormatterConfiguration.
   */
  public  String getLinkFormatterConfiguration() throws SnmpStatusException;

}

package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>contentBeanFactory</b>.
 */
public interface ContentBeanFactoryMBean {

  /**
   * Getter for the LookupFailureCount variable.
   * <p>The variable is bound to the attribute  LookupFailureCount.
   */
  public  Long getLookupFailureCount() throws SnmpStatusException;

  /**
   * Getter for the BeanCreationCount variable.
   * <p>The variable is bound to the attribute  BeanCreationCount.
   */
  public  Long getBeanCreationCount() throws SnmpStatusException;

}

package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

/**
 * The group defined here is : <b>ContentBeanFactory</b>.
 */
public class ContentBeanFactory implements ContentBeanFactoryMBean, Serializable {

  // Variables for the attribute LookupFailureCount
  /**
   * Variable for storing the value of LookupFailureCount.
   * The variable is identified by : lookupFailureCount(1).
   */
  protected Long LookupFailureCount = new Long(1) ;

  // Variables for the attribute BeanCreationCount
  /**
   * Variable for storing the value of BeanCreationCount.
   * The variable is identified by : beanCreationCount(0).
   */
  protected Long BeanCreationCount = new Long(1) ;

  /**
   * Both constructors ignore their arguments, and nothing in this class changes the counters. Both
   * getters report the initial value 1.
   */
  public ContentBeanFactory(SnmpMib myMib) {
  }

  public ContentBeanFactory(SnmpMib myMib, MBeanServer server) {
  }

  /**
   * Getter for the LookupFailureCount variable.
   * <p>The variable is bound to the attribute  LookupFailureCount.
   */
   public Long getLookupFailureCount() throws SnmpStatusException {
    // The counter is read at oid 1.3.6.1.4.1.13720.3.1.50.2.1; BeanCreationCount is read at
    // 50.2.0.
    return LookupFailureCount ;
  }

  /**
   * Getter for the BeanCreationCount variable.
   * <p>The variable is bound to the attribute  BeanCreationCount.
   */
   public Long getBeanCreationCount() throws SnmpStatusException {
    return BeanCreationCount ;
  }

}

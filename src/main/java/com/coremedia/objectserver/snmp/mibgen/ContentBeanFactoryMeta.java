package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;
import com.sun.jdmk.snmp.agent.SnmpMibGroup;
import com.sun.jdmk.snmp.agent.SnmpMibSubRequest;
import com.sun.jdmk.snmp.agent.SnmpMibTable;
import com.sun.jdmk.snmp.agent.SnmpStandardMetaServer;
import com.sun.jdmk.snmp.agent.SnmpStandardObjectServer;

import java.io.Serializable;

import javax.management.snmp.SnmpCounter;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpValue;

/**
 * The group defined here is : <b>contentBeanFactory</b>.
 *
 * This class is used for representing SNMP metadata.
 */
public class ContentBeanFactoryMeta
        extends SnmpMibGroup
        implements Serializable, SnmpStandardMetaServer {

  // Constructor for the metadata associated to contentBeanFactory
  public ContentBeanFactoryMeta(SnmpMib myMib,
                                SnmpStandardObjectServer objserv) {
    objectserver = objserv;

    // Initialize the table of variable identifiers
    try {
      registerObject(0L);
      registerObject(1L);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e.getMessage());
    }
  }


  // Methods for accessing the attributes defined in this group.
  //

  /**
   * This method verifies the variable identified by <code>var_oid</code> is
   * supported.
   * <p>If it is, the method returns the value associated with the variable.
   * Otherwise an <CODE>SnmpStatusException</CODE> is thrown with
   * the error code 225.
   * @param var_oid Oid to look for.
   * @param data call context info for processing
   *        the access in the mib functional groups
   * @exception SnmpStatusException An error occurred during processing.
   **/
  public SnmpValue get(long var_oid, Object data)
                 throws SnmpStatusException {
    switch((int)var_oid) {

      case 0: // beanCreationCount
      return new SnmpCounter(node.getBeanCreationCount());

      case 1: // lookupFailureCount
      return new SnmpCounter(node.getLookupFailureCount());
      default:
      throw new SnmpStatusException(SnmpStatusException.noSuchObject);
    }
  }

  /**
   * The variables of this group are read only: this method always throws an
   * <CODE>SnmpStatusException</CODE> with the error code set to
   * <CODE>notWritable</CODE>.
   * @param x  The SnmpValue to set.
   * @param var_oid Oid to look for.
   * @param data call context info for processing
   *        the access in the mib functional groups
   * @exception SnmpStatusException always.
   **/
  public SnmpValue set(SnmpValue x, long var_oid, Object data)
                 throws SnmpStatusException {
    switch((int)var_oid) {

      case 0: // beanCreationCount
      // Read Only var
      throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);

      case 1: // lookupFailureCount
      // Read Only var
      throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
      default:
        throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
    }
  }

  /**
   * The variables of this group are read only: this method always throws an
   * <CODE>SnmpStatusException</CODE> with the error code set to
   * <CODE>notWritable</CODE>.
   * @param x  The SnmpValue to check.
   * @param var_oid Oid to process.
   * @param data call context info for processing
   *        the access in the mib functional groups
   * @exception SnmpStatusException always.
   **/
  public void check(SnmpValue x, long var_oid,  Object data)
                 throws SnmpStatusException {
    switch((int)var_oid) {

      case 0: // beanCreationCount
      // Read Only var
      throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);

      case 1: // lookupFailureCount
      // Read Only var
      throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);

      default:
        throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
    }
  }


  // Methods for setting the MBean object associated to this MBean metadata.
  //
  protected void setInstance(ContentBeanFactoryMBean instance) {
    this.node = instance;
  }


  public void get(SnmpMibSubRequest req, int depth)
         throws SnmpStatusException {
    objectserver.get(this,req,depth);
  }

  public void set(SnmpMibSubRequest req, int depth)
      throws SnmpStatusException {
    objectserver.set(this,req,depth);
  }

  public void check(SnmpMibSubRequest req, int depth)
         throws SnmpStatusException {
    objectserver.check(this,req,depth);
  }

  public boolean isVariable(long var_oid) {
    switch((int)var_oid) {
      case 0: // beanCreationCount
      case 1: // lookupFailureCount
        return true;
      default:
        return false;
    }
  }

  public boolean isReadable(long var_oid) {
    switch((int)var_oid) {
      case 0: // beanCreationCount
      case 1: // lookupFailureCount
        return true;
      default:
        return false;
    }
  }

  public String getAttributeName(long pos) throws SnmpStatusException {
    switch((int)pos) {

        case 0: // beanCreationCount
        return "BeanCreationCount";

        case 1: // lookupFailureCount
        return "LookupFailureCount";

        default:
        throw new SnmpStatusException(SnmpStatusException.noSuchObject);
    }
  }

  public boolean isTable(long tableid) {
    switch((int)tableid) {

      default:
        return false;
    }
  }

  public SnmpMibTable getTable(long tableid) {
      switch((int)tableid) {

      default:
        return null;
    }
  }
  public void registerTableNodes(com.sun.jdmk.snmp.agent.SnmpMib mib,javax.management.MBeanServer server) {
  }


  // Java meta data related instance variables
  //
  protected ContentBeanFactoryMBean node;

  protected SnmpStandardObjectServer objectserver = null;
}

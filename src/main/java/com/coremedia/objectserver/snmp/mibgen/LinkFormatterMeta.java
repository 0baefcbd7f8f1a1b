package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;
import com.sun.jdmk.snmp.agent.SnmpMibGroup;
import com.sun.jdmk.snmp.agent.SnmpMibSubRequest;
import com.sun.jdmk.snmp.agent.SnmpMibTable;
import com.sun.jdmk.snmp.agent.SnmpStandardMetaServer;
import com.sun.jdmk.snmp.agent.SnmpStandardObjectServer;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpValue;

/**
 * The group defined here is : <b>linkFormatter</b>.
 *
 * This class is used for representing SNMP metadata.
 */
public class LinkFormatterMeta
        extends SnmpMibGroup
        implements Serializable, SnmpStandardMetaServer {

  // Constructor for the metadata associated to linkFormatter
  public LinkFormatterMeta(SnmpMib myMib,
                           SnmpStandardObjectServer objserv) {
    // The sub-request methods delegate to this object, so the constructor must be given the MIB's
    // shared object server.
    objectserver = objserv;

    // Initialize the table of variable identifiers
    try {
      // Arc 0 is the group's only variable. A failed registration turns into an unchecked
      // RuntimeException that carries only the message.
      registerObject(0L);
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
    // setInstance must have been called before any get, because case 0 reads node. Every arc
    // except 0 fails with status 225, the same code getAttributeName uses.
    switch((int)var_oid) {

      case 0: // linkFormatterConfiguration
      return new SnmpString(node.getLinkFormatterConfiguration());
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
    // Every arc, known or not, is refused with notWritable rather than 225.
    switch((int)var_oid) {

      case 0: // linkFormatterConfiguration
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
    // As in set, a check never succeeds for any arc.
    switch((int)var_oid) {

      case 0: // linkFormatterConfiguration
      // Read Only var
      throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);

      default:
        throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
    }
  }


  // Methods for setting the MBean object associated to this MBean metadata.
  //
  protected void setInstance(LinkFormatterMBean instance) {
    // The MIB calls this after registerTableNodes and before registerGroupNode.
    this.node = instance;
  }


  public void get(SnmpMibSubRequest req, int depth)
         throws SnmpStatusException {
    // This meta node is handed over as the SnmpStandardMetaServer, which supplies the arc-level
    // get, set and check above.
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

  /**
   * This must agree with isReadable, get and getAttributeName: only arc 0 exists.
   */
  public boolean isVariable(long var_oid) {
    switch((int)var_oid) {
      case 0: // linkFormatterConfiguration
        return true;
      default:
        return false;
    }
  }

  public boolean isReadable(long var_oid) {
    switch((int)var_oid) {
      case 0: // linkFormatterConfiguration
        return true;
      default:
        return false;
    }
  }

  public String getAttributeName(long pos) throws SnmpStatusException {
    switch((int)pos) {

        case 0: // linkFormatterConfiguration
        return "LinkFormatterConfiguration";

        default:
        throw new SnmpStatusException(SnmpStatusException.noSuchObject);
    }
  }

  /**
   * This group has no tables. Every id gives false here and null from getTable, and
   * registerTableNodes accordingly does nothing.
   */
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
  // The MBean bound to this group, set by setInstance.
  protected LinkFormatterMBean node;

  protected SnmpStandardObjectServer objectserver = null;
}

/* Stand-in for the JDMK SNMP agent's SnmpMib: a MIB of scalar groups registered under their OIDs, serving GET, GETNEXT and SET. */
package com.sun.jdmk.snmp.agent;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;

import org.snmp4j.smi.OID;

/**
 * A variable's instance is its OID (group OID and arc) followed by .0, as for every SNMP scalar.
 */
public abstract class SnmpMib extends SnmpMibAgent {
  protected String mibName;
  protected MBeanServer server;
  /** Group OID (an org.snmp4j OID) to its SnmpMibGroup, in OID order. */
  private final SortedMap groups = new TreeMap();

  /** Always the generated default: group OIDs are not configured elsewhere. */
  protected String getGroupOid(String groupName, String defaultOid) {
    return defaultOid;
  }

  protected ObjectName getGroupObjectName(String name, String oid, String defaultName)
          throws MalformedObjectNameException {
    return new ObjectName(defaultName);
  }

  /**
   * Serves the group's variables from now on. The group MBean is read through the meta node, and
   * the MBean server is not used.
   */
  public void registerGroupNode(String groupName, String groupOid, ObjectName groupObjName, SnmpMibGroup meta,
                                Object group, MBeanServer server) {
    groups.put(new OID(groupOid), meta);
  }

  /** Generated MIBs override this to populate themselves when registered in an MBean server. */
  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
    return name;
  }

  public void get(SnmpVarBind var) throws SnmpStatusException {
    OID oid = (OID)var.getOid().toVariable();
    groupOf(oid).get(new SnmpMibSubRequest(var), oid.size() - 2);
  }

  /**
   * A variable that does not exist cannot be created: noCreation.
   */
  public void set(SnmpVarBind var) throws SnmpStatusException {
    OID oid = (OID)var.getOid().toVariable();
    SnmpMibGroup group;
    try {
      group = groupOf(oid);
    }
    catch (SnmpStatusException e) {
      throw new SnmpStatusException(SnmpStatusException.snmpRspNoCreation);
    }
    SnmpMibSubRequest req = new SnmpMibSubRequest(var);
    group.check(req, oid.size() - 2);
    group.set(req, oid.size() - 2);
  }

  public SnmpVarBind getNext(SnmpOid after) throws SnmpStatusException {
    OID start = (OID)after.toVariable();
    for (Iterator g = groups.entrySet().iterator(); g.hasNext();) {
      Map.Entry entry = (Map.Entry)g.next();
      SnmpMibGroup group = (SnmpMibGroup)entry.getValue();
      for (Iterator a = group.arcs.iterator(); a.hasNext();) {
        long arc = ((Long)a.next()).longValue();
        OID oid = new OID((OID)entry.getKey()).appendUnsigned(arc).append(0);
        if (oid.compareTo(start) > 0 && group.isReadable(arc)) {
          SnmpVarBind var = new SnmpVarBind(new SnmpOid(oid.toDottedString()), null);
          group.get(new SnmpMibSubRequest(var), oid.size() - 2);
          return var;
        }
      }
    }
    return null;
  }

  /**
   * Returns the group holding the variable of which the OID names the instance.
   *
   * @throws SnmpStatusException noSuchObject when no group holds such a variable, noSuchInstance
   * when one does but the OID does not end in the instance arc .0
   */
  private SnmpMibGroup groupOf(OID oid) throws SnmpStatusException {
    for (Iterator g = groups.entrySet().iterator(); g.hasNext();) {
      Map.Entry entry = (Map.Entry)g.next();
      OID prefix = (OID)entry.getKey();
      SnmpMibGroup group = (SnmpMibGroup)entry.getValue();
      if (oid.size() > prefix.size() && oid.startsWith(prefix) && group.isVariable(oid.getUnsigned(prefix.size()))) {
        if (oid.size() != prefix.size() + 2 || oid.get(prefix.size() + 1) != 0) {
          throw new SnmpStatusException(SnmpStatusException.noSuchInstance);
        }
        return group;
      }
    }
    throw new SnmpStatusException(SnmpStatusException.noSuchObject);
  }

  public String toString() {
    return mibName;
  }
}

/* Stand-in for the JDMK SNMP agent's SnmpStandardObjectServer: hands a group's sub-request to its meta server, variable by variable. */
package com.sun.jdmk.snmp.agent;

import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;

public class SnmpStandardObjectServer {
  /**
   * @param depth the position of the variable's arc in the requested OID
   */
  public void get(SnmpStandardMetaServer meta, SnmpMibSubRequest req, int depth) throws SnmpStatusException {
    SnmpVarBind var = req.getVarBind();
    var.setSnmpValue(meta.get(var.getOid().getOidArc(depth), null));
  }

  public void set(SnmpStandardMetaServer meta, SnmpMibSubRequest req, int depth) throws SnmpStatusException {
    SnmpVarBind var = req.getVarBind();
    var.setSnmpValue(meta.set(var.getSnmpValue(), var.getOid().getOidArc(depth), null));
  }

  public void check(SnmpStandardMetaServer meta, SnmpMibSubRequest req, int depth) throws SnmpStatusException {
    SnmpVarBind var = req.getVarBind();
    meta.check(var.getSnmpValue(), var.getOid().getOidArc(depth), null);
  }
}

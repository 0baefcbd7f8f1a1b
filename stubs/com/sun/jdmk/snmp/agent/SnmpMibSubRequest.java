/* Stand-in for the JDMK SNMP agent's SnmpMibSubRequest: the part of a request that one MIB group serves, here one variable. */
package com.sun.jdmk.snmp.agent;

import javax.management.snmp.SnmpVarBind;

public class SnmpMibSubRequest {
  private final SnmpVarBind var;

  public SnmpMibSubRequest(SnmpVarBind var) {
    this.var = var;
  }

  /** The variable requested; a get or set stores its result as the variable's value. */
  public SnmpVarBind getVarBind() {
    return var;
  }
}

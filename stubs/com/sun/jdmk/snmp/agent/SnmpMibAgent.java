/* Stand-in for the JDMK SNMP agent's SnmpMibAgent: a MIB that an SNMP adaptor asks for the variables of a request. */
package com.sun.jdmk.snmp.agent;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;

public abstract class SnmpMibAgent {
  /** Stores the value of the variable named by the binding's OID in the binding. */
  public abstract void get(SnmpVarBind var) throws SnmpStatusException;

  /** Returns the first readable variable after the OID, with its value, or null past the MIB's end. */
  public abstract SnmpVarBind getNext(SnmpOid oid) throws SnmpStatusException;

  /** Sets the variable named by the binding's OID to the binding's value. */
  public abstract void set(SnmpVarBind var) throws SnmpStatusException;
}

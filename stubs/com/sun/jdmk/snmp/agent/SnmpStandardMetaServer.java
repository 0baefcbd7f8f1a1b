/* Stand-in for the JDMK SNMP agent's SnmpStandardMetaServer: the per-variable access of a MIB group's metadata. */
package com.sun.jdmk.snmp.agent;

import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpValue;

public interface SnmpStandardMetaServer {
  SnmpValue get(long arc, Object data) throws SnmpStatusException;

  SnmpValue set(SnmpValue x, long arc, Object data) throws SnmpStatusException;

  void check(SnmpValue x, long arc, Object data) throws SnmpStatusException;
}

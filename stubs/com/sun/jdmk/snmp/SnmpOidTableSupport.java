/* Stand-in for the JDMK SNMP library's SnmpOidTableSupport: a MIB's OID table, looked up by variable name. */
package com.sun.jdmk.snmp;

import java.util.HashMap;
import java.util.Map;

import javax.management.snmp.SnmpOidRecord;
import javax.management.snmp.SnmpStatusException;

public class SnmpOidTableSupport {
  /** Variable name to SnmpOidRecord. */
  private final Map records = new HashMap();

  /** @param name the MIB's name */
  public SnmpOidTableSupport(String name) {
  }

  public void loadMib(SnmpOidRecord[] mib) {
    for (int i = 0; i < mib.length; i++) {
      records.put(mib[i].getName(), mib[i]);
    }
  }

  /**
   * @throws SnmpStatusException noSuchName for a name the table does not hold
   */
  public SnmpOidRecord resolveVarName(String name) throws SnmpStatusException {
    SnmpOidRecord record = (SnmpOidRecord)records.get(name);
    if (record == null) {
      throw new SnmpStatusException(SnmpStatusException.noSuchName);
    }
    return record;
  }
}

/* Stand-in for the JDMK SNMP library's SnmpVarBindList: the variable bindings of a PDU, in order. */
package javax.management.snmp;

import java.util.ArrayList;

public class SnmpVarBindList extends ArrayList {
  public void addVarBind(SnmpVarBind var) {
    add(var);
  }
}

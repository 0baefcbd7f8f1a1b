/* Stand-in for the JDMK SNMP library's SnmpVarBind: a variable's OID with its value. */
package javax.management.snmp;

public class SnmpVarBind {
  private final SnmpOid oid;
  private SnmpValue value;

  public SnmpVarBind(SnmpOid oid, SnmpValue value) {
    this.oid = oid;
    this.value = value;
  }

  public SnmpOid getOid() {
    return oid;
  }

  public SnmpValue getSnmpValue() {
    return value;
  }

  public void setSnmpValue(SnmpValue value) {
    this.value = value;
  }

  public String toString() {
    return oid + " = " + value;
  }
}

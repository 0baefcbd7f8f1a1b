/* Stand-in for the JDMK SNMP library's SnmpOidRecord: one name of an OID table with its OID and type. */
package javax.management.snmp;

public class SnmpOidRecord {
  private final String name;
  private final String oid;

  /** @param type the variable's type in the table ("C" counter, "G" gauge, "S" string, ...) */
  public SnmpOidRecord(String name, String oid, String type) {
    this.name = name;
    this.oid = oid;
  }

  public String getName() {
    return name;
  }

  public String getOid() {
    return oid;
  }
}

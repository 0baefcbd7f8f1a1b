/* Stand-in for the JDMK SNMP library's SnmpOid: an OBJECT IDENTIFIER, ordered like org.snmp4j's OID. */
package javax.management.snmp;

import org.snmp4j.smi.OID;

public class SnmpOid extends SnmpValue implements Comparable {
  public SnmpOid(String oid) {
    super(new OID(oid));
  }

  public int getLength() {
    return ((OID)variable).size();
  }

  public long getOidArc(int pos) {
    return ((OID)variable).getUnsigned(pos);
  }

  public int compareTo(Object o) {
    return ((OID)variable).compareTo(((SnmpOid)o).variable);
  }

  public boolean equals(Object o) {
    return o instanceof SnmpOid && variable.equals(((SnmpOid)o).variable);
  }

  public int hashCode() {
    return variable.hashCode();
  }

  public String toString() {
    return ((OID)variable).toDottedString();
  }
}

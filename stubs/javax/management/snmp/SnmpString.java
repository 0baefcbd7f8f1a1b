/* Stand-in for the JDMK SNMP library's SnmpString: an OCTET STRING value. */
package javax.management.snmp;

import org.snmp4j.smi.OctetString;

public class SnmpString extends SnmpValue {
  public SnmpString(String value) {
    super(new OctetString(value));
  }
}

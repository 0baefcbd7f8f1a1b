/* Stand-in for the JDMK SNMP library's SnmpCounter: a Counter32 value. */
package javax.management.snmp;

import org.snmp4j.smi.Counter32;

public class SnmpCounter extends SnmpValue {
  /** A counter wraps around at 2^32, so only the low 32 bits are sent. */
  public SnmpCounter(long value) {
    super(new Counter32(value & 0xFFFFFFFFL));
  }
}

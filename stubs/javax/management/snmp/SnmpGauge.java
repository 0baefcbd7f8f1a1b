/* Stand-in for the JDMK SNMP library's SnmpGauge: a Gauge32 value. */
package javax.management.snmp;

import org.snmp4j.smi.Gauge32;

public class SnmpGauge extends SnmpValue {
  public SnmpGauge(long value) {
    super(new Gauge32(value));
  }
}

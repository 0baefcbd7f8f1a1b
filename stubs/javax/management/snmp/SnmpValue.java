/* Stand-in for the JDMK SNMP library's SnmpValue: a value of an SNMP variable, held as an org.snmp4j variable. */
package javax.management.snmp;

import org.snmp4j.smi.Variable;

public class SnmpValue {
  final Variable variable;

  public SnmpValue(Variable variable) {
    this.variable = variable;
  }

  /** The value as the org.snmp4j variable that goes on the wire. */
  public Variable toVariable() {
    return variable;
  }

  public String toString() {
    return variable.toString();
  }
}

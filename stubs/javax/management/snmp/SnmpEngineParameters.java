/* Stand-in for the JDMK SNMP library's SnmpEngineParameters: SNMPv3 engine settings, which have no effect here (v3 security is not rebuilt). */
package javax.management.snmp;

public class SnmpEngineParameters {
  public void activateEncryption() {
  }
}

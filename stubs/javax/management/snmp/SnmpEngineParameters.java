/* Stand-in for the JDMK SNMP library's SnmpEngineParameters: the SNMPv3 engine settings that the agent sets, here whether privacy (encryption) is offered. */
package javax.management.snmp;

public class SnmpEngineParameters {
  private boolean encryption;

  public void activateEncryption() {
    encryption = true;
  }

  public boolean isEncryptionActivated() {
    return encryption;
  }
}

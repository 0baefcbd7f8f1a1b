/* Stand-in for the JDMK SNMP library's SnmpStatusException: an SNMP error status raised while serving a variable. */
package javax.management.snmp;

public class SnmpStatusException extends Exception {
  public static final int noSuchName = 2;
  public static final int snmpRspNoCreation = 11;
  public static final int snmpRspNotWritable = 17;
  /** The variable's object exists, but not the requested instance of it. */
  public static final int noSuchInstance = 224;
  /** No such object in the MIB. */
  public static final int noSuchObject = 225;

  private final int status;

  public SnmpStatusException(int status) {
    super("SNMP status " + status);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}

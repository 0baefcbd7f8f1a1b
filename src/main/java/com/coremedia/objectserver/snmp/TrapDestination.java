package com.coremedia.objectserver.snmp;

import com.sun.jdmk.comm.SnmpAdaptorServer;
import com.sun.jdmk.comm.SnmpV3AdaptorServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBindList;

/**
 * A trap destination.
 */
public class TrapDestination {
  /** Trap version. Valid values are 1, 2, and 3. */
  int version;
  /** Trap destination host. */
  String host;
  /** Trap port */
  int port = 162;
  /**
   * Snmp community. Used for snmp v1 & v2.
   */
  String community;
  /**
   * Connection principal. Used for snmp v3.
   */
  String principal;
  /**
   * Authentication level. Used for snmp v3. Defaults to 0.
   */
  int authLevel = 0;
  /**
   * Mib context. Used for snmp v3. Defaults to "defaultMibContext".
   */
  String mibContext = "defaultMibContext";

  public int getVersion() {
    return version;
  }

  public void setVersion(final int version) {
    this.version = version;
  }

  public String getHost() {
    return host;
  }

  public void setHost(final String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(final int port) {
    this.port = port;
  }

  public String getCommunity() {
    return community;
  }

  public void setCommunity(final String community) {
    this.community = community;
  }

  public String getPrincipal() {
    return principal;
  }

  public void setPrincipal(final String principal) {
    this.principal = principal;
  }

  public int getAuthLevel() {
    return authLevel;
  }

  public void setAuthLevel(final int authLevel) {
    this.authLevel = authLevel;
  }

  public String getMibContext() {
    return mibContext;
  }

  public void setMibContext(final String mibContext) {
    this.mibContext = mibContext;
  }

  /**
   * Returns an InetAddress that points to this destination.
   */
  protected InetAddress getDestination() throws UnknownHostException {
    // The name is resolved again for every trap, and a null host resolves to the loopback address.
    // A failed lookup throws UnknownHostException out of sendTrap, and nothing is sent.
    return InetAddress.getByName(host);
  }

  /**
   * Sends a trap to this destination.
   * @param snmpAdaptorServer the connection for trap submission.
   * @param trapOid the Oid describing the trap.
   * @param varBindings the values to be transmitted with the trap.
   */
  @SuppressWarnings({"deprecation"})
  public void sendTrap(final SnmpAdaptorServer snmpAdaptorServer,
                       final SnmpOid trapOid,
                       final SnmpVarBindList varBindings) throws SnmpStatusException,
          IOException {
    // The trap port is a setting on the shared adaptor, not an argument of the send call, so it is
    // set before every send. Without it, the trap would go to whatever port the previously used
    // destination left on the adaptor.
    snmpAdaptorServer.setTrapPort(new Integer(port));
    // The setters do not check the version, so any value other than 1, 2 or 3 ends in the default
    // branch.
    switch(version) {
      case 1:
        // calculate the event specific return value for snmp v1:
        // It's the last value of the trap oid; the generic trap is 6 (enterprise specific).
        final long specific = trapOid.getOidArc(trapOid.getLength()-1);
        // For example, the trap oid 1.3.6.1.4.1.13720.3.1.1.50.0.0 gives generic 6 and specific 0.
        snmpAdaptorServer.snmpV1Trap(getDestination(), getCommunity(), 6, (int)specific, varBindings);
        break;
      case 2:
        snmpAdaptorServer.snmpV2Trap(getDestination(), getCommunity(), trapOid, varBindings);
        break;
      // For version 3 the adaptor passed in must be an SnmpV3AdaptorServer, or the cast throws
      // ClassCastException. Community is not used here; principal, authLevel and mibContext are.
      case 3:
        ((SnmpV3AdaptorServer)snmpAdaptorServer).snmpV3UsmTrap(getDestination(),
                principal,
                authLevel,
                mibContext,
                trapOid, varBindings);
        break;
      default:
        // unknown versions send nothing
    }
  }

  @Override
  public String toString() {
    return "TrapDestination[" + version + "," + host + "," + port + "," + community + "," + principal + "," + authLevel + "," + mibContext + "]";
  }
}

/* Stand-in for the JDMK SNMPv3 adaptor: serves SNMP v1 and v2c like SnmpAdaptorServer; v3 security (users, authentication, encryption) and v3 traps are not rebuilt. */
package com.sun.jdmk.comm;

import java.io.IOException;
import java.net.InetAddress;

import javax.management.snmp.SnmpEngineParameters;
import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBindList;

public class SnmpV3AdaptorServer extends SnmpAdaptorServer {
  public SnmpV3AdaptorServer(int port) {
    super(port);
  }

  public SnmpV3AdaptorServer(int port, InetAddress address) {
    super(port, address);
  }

  /**
   * @param engineFactory the engine factory (unused)
   * @param acl the access control list (unused)
   */
  public SnmpV3AdaptorServer(SnmpEngineParameters parameters, Object engineFactory, Object acl, int port,
                             InetAddress address) {
    super(port, address);
  }

  /**
   * @throws UnsupportedOperationException always
   */
  public void snmpV3UsmTrap(InetAddress address, String principal, int securityLevel, String contextName,
                            SnmpOid trapOid, SnmpVarBindList varBindList) throws IOException, SnmpStatusException {
    throw new UnsupportedOperationException("SNMPv3 traps are not supported by this stand-in");
  }
}

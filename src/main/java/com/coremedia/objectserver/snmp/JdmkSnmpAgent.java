/*
 * Runs an SNMP agent on JDMK as a Spring-managed bean. Spring sets the properties, then
 * afterPropertiesSet validates them, builds a v1/v2 or v3 adaptor server, sets the enterprise OID,
 * starts the server and registers each configured MIB. destroy unregisters those MIBs and stops
 * the server. sendTrap uses the adaptor created at startup and forwards one trap to every
 * configured destination.
 */
package com.coremedia.objectserver.snmp;

import com.sun.jdmk.comm.SnmpAdaptorServer;
import com.sun.jdmk.comm.SnmpV3AdaptorServer;
import com.sun.jdmk.snmp.agent.SnmpMibAgent;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.management.snmp.SnmpEngineParameters;
import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpVarBindList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * SNMP agent using snmp classes provided by JDMK.
 */
public class JdmkSnmpAgent implements InitializingBean, DisposableBean
{
  static final Log log = LogFactory.getLog(JdmkSnmpAgent.class);

  SnmpAdaptorServer snmpAdaptorServer;

  /**
   * Elements are cast one by one, mibs to SnmpMibAgent and trapDestinations to TrapDestination; a
   * null mib list is tolerated and registers nothing.
   */
  List mibs = Collections.EMPTY_LIST;
  List trapDestinations = Collections.EMPTY_LIST;

  /**
   * The accepted range is 1 to 3, and versions 1 and 2 both get a plain SnmpAdaptorServer.
   */
  private int snmpVersion = 3;
  private String snmpHost = null;
  /**
   * -1 marks an unset port and makes afterPropertiesSet fail, so a port must be configured.
   */
  private int snmpPort = -1;
  private boolean enableEncryption = false;
  /**
   * Read only for version 3, where it is published as the JVM-wide system property
   * jdmk.security.file before the adaptor is built.
   */
  private String securityFile;

  /**
   * Shared lock that serialises the adaptor's trap sends across threads.
   */
  private final Object trapPortSynch = new Object();

  public int getSnmpPort()
  {
    return snmpPort;
  }

  public void setSnmpPort(final int snmpPort)
  {
    this.snmpPort = snmpPort;
  }

  public int getSnmpVersion()
  {
    return snmpVersion;
  }

  public void setSnmpVersion(final int snmpVersion)
  {
    this.snmpVersion = snmpVersion;
  }

  public String getSnmpHost()
  {
    return snmpHost;
  }

  public void setSnmpHost(final String snmpHost)
  {
    this.snmpHost = snmpHost;
  }

  public boolean isEnableEncryption()
  {
    return enableEncryption;
  }

  public void setEnableEncryption(final boolean enableEncryption)
  {
    this.enableEncryption = enableEncryption;
  }

  public String getSecurityFile()
  {
    return securityFile;
  }

  public void setSecurityFile(final String securityFile)
  {
    this.securityFile = securityFile;
  }

  public List getMibs()
  {
    return mibs;
  }

  public void setMibs(final List mibs)
  {
    this.mibs = mibs;
  }

  public List getTrapDestinations()
  {
    return trapDestinations;
  }

  public void setTrapDestinations(final List trapDestinations)
  {
    this.trapDestinations = trapDestinations;
  }

  public void afterPropertiesSet() throws Exception
  {
    if (snmpPort == -1) {
      throw new IllegalArgumentException("No SNMP port configured");
    }
    if (snmpVersion < 1 || snmpVersion > 3) {
      throw new IllegalArgumentException("Illegal SNMP version " + snmpVersion);
    }
    // For example, version 2 with enableEncryption set fails here with "No encryption possible in
    // SNMPv2".
    if (snmpVersion < 3 && enableEncryption) {
      throw new IllegalArgumentException("No encryption possible in SNMPv" + snmpVersion);
    }

    // A null host selects the host-less constructors; an unresolvable name makes getByName throw,
    // which aborts startup.
    InetAddress snmpHostAddress = snmpHost == null ? null : InetAddress.getByName(snmpHost);

    if (snmpVersion<3) {
      snmpAdaptorServer = snmpHostAddress == null ? new SnmpAdaptorServer(snmpPort)
                                              : new SnmpAdaptorServer(snmpPort, snmpHostAddress);
    }
    else {
      if (securityFile!=null) {
        System.setProperty("jdmk.security.file", securityFile);
      }

      if (enableEncryption) {
        SnmpEngineParameters parameters = new SnmpEngineParameters();
        parameters.activateEncryption();
        // The encryption path always uses this constructor and passes the host address even when
        // it is null.
        snmpAdaptorServer = new SnmpV3AdaptorServer(parameters, null, null, snmpPort, snmpHostAddress);
      }
      else {
        snmpAdaptorServer = snmpHostAddress == null ? new SnmpV3AdaptorServer(snmpPort) : new
                SnmpV3AdaptorServer(snmpPort, snmpHostAddress);
      }
    }

    this.snmpAdaptorServer.setEnterpriseOid(CoreMediaEnterpriseOID.ENTERPRISE_OID);

    // Start the SNMP adaptors
    snmpAdaptorServer.start();

    // MIBs are added only after the server has started.
    if (mibs!=null) {
      for (Iterator i=mibs.iterator(); i.hasNext();) {
        SnmpMibAgent mib = (SnmpMibAgent) i.next();
        snmpAdaptorServer.addMib(mib);
      }
    }

    log.info("Created SNMP agent " + snmpAdaptorServer + " with mibs " + Arrays.asList(snmpAdaptorServer.getMibs()));
  }

  public void destroy() throws Exception
  {
    // Removes the same MIBs from the server created at startup before stopping it.
    if (mibs!=null) {
      for (Iterator i=mibs.iterator(); i.hasNext();) {
        SnmpMibAgent mib = (SnmpMibAgent) i.next();
        snmpAdaptorServer.removeMib(mib);
      }
    }

    snmpAdaptorServer.stop();
  }

  public void sendTrap(final SnmpOid trapOid, final SnmpVarBindList varBindings)
  {
    // Each destination has its own try block, so an exception from one is logged as a warning and
    // the rest are still tried; the lock is held per destination, not for the whole loop.
    for (Iterator i=trapDestinations.iterator(); i.hasNext();) {
      TrapDestination d = (TrapDestination) i.next();
      try {
        // In order to be thread-safe, we synchronize around the
        // snmpAdaptorServer.sendTrap call. However, this is not
        // very nice...
        synchronized (trapPortSynch) {
          d.sendTrap(snmpAdaptorServer, trapOid, varBindings);
        }
      }
      catch (Exception e) {
        log.warn("Error sending trap to "+ d, e);
      }
    }
  }
}

/* Stand-in for the JDMK SNMPv3 adaptor: serves SNMP v1 and v2c like SnmpAdaptorServer, and SNMPv3 with the user-based security model of org.snmp4j, its users read from the security file named by jdmk.security.file; sends v3 traps. */
package com.sun.jdmk.comm;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.snmp.SnmpEngineParameters;
import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBindList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * The security file holds one entry a line ("#" starts a comment): localEngineID=0x&lt;hex&gt; (without
 * it the engine id is made anew at each start), localEngineBoots=&lt;n&gt;, and per user
 * userEntry=&lt;engine id or localEngineID&gt;,&lt;user name&gt;,&lt;security name&gt;,&lt;auth protocol&gt;,&lt;auth
 * key&gt;,&lt;priv protocol&gt;,&lt;priv key&gt;, keys being pass phrases. Privacy is offered only when the
 * parameters activate encryption.
 */
public class SnmpV3AdaptorServer extends SnmpAdaptorServer {
  private static final Log log = LogFactory.getLog(SnmpV3AdaptorServer.class);

  /** The protocols by their names in the security file; empty fields name none. */
  private static final Map PROTOCOLS = new HashMap();

  static {
    PROTOCOLS.put("", null);
    PROTOCOLS.put("usmNoAuthProtocol", null);
    PROTOCOLS.put("usmNoPrivProtocol", null);
    PROTOCOLS.put("usmHMACMD5AuthProtocol", AuthMD5.ID);
    PROTOCOLS.put("usmHMACSHAAuthProtocol", AuthSHA.ID);
    PROTOCOLS.put("usmDESPrivProtocol", PrivDES.ID);
  }

  private final boolean encryption;
  private OctetString engineId;

  public SnmpV3AdaptorServer(int port) {
    this(null, null, null, port, null);
  }

  public SnmpV3AdaptorServer(int port, InetAddress address) {
    this(null, null, null, port, address);
  }

  /**
   * @param engineFactory the engine factory (unused)
   * @param acl the access control list (unused)
   */
  public SnmpV3AdaptorServer(SnmpEngineParameters parameters, Object engineFactory, Object acl, int port,
                             InetAddress address) {
    super(port, address);
    encryption = parameters != null && parameters.isEncryptionActivated();
  }

  /**
   * Adds SNMPv3 with the users of the security file to v1 and v2c.
   */
  protected Snmp createSnmp(TransportMapping transport) throws IOException {
    String file = System.getProperty("jdmk.security.file");
    String engine = null;
    int boots = 0;
    List users = new ArrayList();
    if (file != null) {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      try {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          String[] entry = line.trim().split("\\s*=\\s*", 2);
          if (entry[0].equals("localEngineID")) {
            engine = entry[1];
          }
          else if (entry[0].equals("localEngineBoots")) {
            boots = Integer.parseInt(entry[1]);
          }
          else if (entry[0].equals("userEntry")) {
            users.add((entry[1] + ",,,,,,").split("\\s*,\\s*", -1));
          }
        }
      }
      finally {
        reader.close();
      }
    }
    engineId = engine == null ? new OctetString(MPv3.createLocalEngineID()) : engineId(engine);
    USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility), engineId, boots);
    for (Iterator i = users.iterator(); i.hasNext();) {
      String[] user = (String[])i.next();
      OctetString name = new OctetString(user[1]);
      OID privacy = encryption ? protocol(user[5]) : null;
      usm.addUser(name, user[0].equals("localEngineID") ? engineId : engineId(user[0]),
              new UsmUser(user[2].length() == 0 ? name : new OctetString(user[2]), protocol(user[3]),
                      new OctetString(user[4]), privacy, privacy == null ? null : new OctetString(user[6])));
    }
    MessageDispatcher dispatcher = new MessageDispatcherImpl();
    dispatcher.addMessageProcessingModel(new MPv1());
    dispatcher.addMessageProcessingModel(new MPv2c());
    dispatcher.addMessageProcessingModel(new MPv3(usm));
    log.info("SNMPv3 engine id 0x" + engineId.toHexString().replace(":", ""));
    return new Snmp(dispatcher, transport);
  }

  /** An engine id written as 0x followed by hex digits. */
  private static OctetString engineId(String hex) {
    return OctetString.fromHexStringPairs(hex.substring(2));
  }

  private static OID protocol(String name) throws IOException {
    if (!PROTOCOLS.containsKey(name)) {
      throw new IOException("Unknown security protocol " + name);
    }
    return (OID)PROTOCOLS.get(name);
  }

  /**
   * Sends an SNMPv3 trap from this agent's engine.
   *
   * @param securityLevel the msgFlags bits of RFC 3412: 0 noAuthNoPriv, 1 authNoPriv, 3 authPriv
   */
  public void snmpV3UsmTrap(InetAddress address, String principal, int securityLevel, String contextName,
                            SnmpOid trapOid, SnmpVarBindList varBindList) throws IOException, SnmpStatusException {
    ScopedPDU pdu = new ScopedPDU();
    pdu.setContextName(new OctetString(contextName));
    UserTarget target = new UserTarget(trapAddress(address), new OctetString(principal), engineId.getValue(),
            (securityLevel & 2) != 0 ? SecurityLevel.AUTH_PRIV
                    : (securityLevel & 1) != 0 ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
    sendTrap(v2Trap(pdu, trapOid), target, varBindList);
  }
}

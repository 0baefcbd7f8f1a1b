/*
 * Builds an SNMPv3 manager with its own USM holding two users. The reader authenticates with MD5
 * and has no privacy; the writer uses SHA authentication with DES privacy. A standalone
 * JdmkSnmpAgent is configured from jdmk.security, with encryption, one MIB and one v3 trap
 * destination pointing at the manager. The test queries as both users and runs a GETBULK. It then
 * checks that a reader with a changed key gets no answer, and fires the Started trap through
 * StartupShutdownTrapSender. The agent is destroyed and the manager closed in finally, whichever
 * assertion fails.
 */
package com.coremedia.objectserver.snmp;

import com.coremedia.objectserver.web.ExampleServer;
import com.coremedia.objectserver.web.RequestStatistics;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.StaticApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An SNMPv3 agent with the users of jdmk.security and encryption, asked by an SNMPv3 manager that
 * also receives the agent's traps.
 */
public class JdmkSnmpAgentV3Test {
  private static final OctetString READER = new OctetString("reader");
  private static final OctetString WRITER = new OctetString("writer");
  private static final String MIB = "1.3.6.1.4.1.13720.3.1.50";

  @Test
  public void answersUsmUsersAndGetBulkAndSendsV3Traps() throws Exception {
    // The manager's engine id is generated locally; engine boots start at 0.
    USM usm = new USM(new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility),
            new OctetString(MPv3.createLocalEngineID()), 0);
    usm.addUser(new UsmUser(READER, AuthMD5.ID, new OctetString("readerkey"), null, null));
    usm.addUser(new UsmUser(WRITER, AuthSHA.ID, new OctetString("writerkey"), PrivDES.ID, new OctetString("writerprivkey")));
    // The dispatcher gets only the v3 processing model, matching the v3 targets and traps used
    // below.
    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
    dispatcher.addMessageProcessingModel(new MPv3(usm));
    DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
    Snmp manager = new Snmp(dispatcher, transport);
    final BlockingQueue traps = new LinkedBlockingQueue();
    manager.addCommandResponder(new CommandResponder() {
      public void processPdu(CommandResponderEvent event) {
        // The whole event is queued rather than just the PDU, so the trap's security level and
        // security name can be checked.
        traps.add(event);
      }
    });
    manager.listen();

    // A fresh RequestStatistics makes the counter read 0, as both GETs below expect.
    COREMEDIA_CAP_OBJECTSERVER_MIB_Impl mib = new COREMEDIA_CAP_OBJECTSERVER_MIB_Impl();
    mib.setRequestStatistics(new RequestStatistics());
    mib.init();
    TrapDestination destination = new TrapDestination();
    // Traps go as v3 to the manager's listening port, under principal writer at auth level 3; the
    // received trap must show AUTH_PRIV.
    destination.setVersion(3);
    destination.setHost("127.0.0.1");
    destination.setPort(transport.getListenAddress().getPort());
    destination.setPrincipal("writer");
    destination.setAuthLevel(3);
    JdmkSnmpAgent agent = new JdmkSnmpAgent();
    agent.setSnmpHost("127.0.0.1");
    agent.setSnmpPort(ExampleServer.freeUdpPort());
    agent.setSecurityFile(new File(getClass().getResource("jdmk.security").toURI()).getPath());
    agent.setEnableEncryption(true);
    agent.setMibs(Collections.singletonList(mib));
    agent.setTrapDestinations(Collections.singletonList(destination));
    // Must follow every setter and precede the requests below, which need a running agent.
    agent.afterPropertiesSet();
    StartupShutdownTrapSender sender = new StartupShutdownTrapSender();
    sender.setSnmpAgent(agent);
    try {
      UdpAddress address = new UdpAddress("127.0.0.1/" + agent.getSnmpPort());
      // Empty context engine id; reader requests are authenticated only, writer requests are also
      // encrypted.
      UserTarget reader = new UserTarget(address, READER, new byte[0], SecurityLevel.AUTH_NOPRIV);
      UserTarget writer = new UserTarget(address, WRITER, new byte[0], SecurityLevel.AUTH_PRIV);
      assertEquals(new Counter32(0), request(manager, reader, PDU.GET, 0, JdmkSnmpAgentTest.REQUEST_COUNT).get(0).getVariable());
      assertEquals(new Counter32(0), request(manager, writer, PDU.GET, 0, JdmkSnmpAgentTest.REQUEST_COUNT).get(0).getVariable());

      // one non-repeater, then two rows of the other
      PDU bulk = request(manager, writer, PDU.GETBULK, 1, MIB, JdmkSnmpAgentTest.REQUEST_COUNT);
      // With nonRepeaters 1 and maxRepetitions 2, the MIB prefix gets one successor, the counter.
      // The counter gets two successors, ending in 0.1.0 and 0.2.0, making three bindings in all.
      assertEquals(Arrays.asList(new OID(JdmkSnmpAgentTest.REQUEST_COUNT), new OID(MIB + ".0.1.0"), new OID(MIB + ".0.2.0")),
              Arrays.asList(bulk.get(0).getOid(), bulk.get(1).getOid(), bulk.get(2).getOid()));
      assertEquals(3, bulk.size());

      // Only the manager's key for reader changes while the agent keeps its own, so authentication
      // fails, no response arrives and request returns null.
      usm.removeAllUsers(READER);
      usm.addUser(new UsmUser(READER, AuthMD5.ID, new OctetString("wrongkey"), null, null));
      assertNull(request(manager, reader, PDU.GET, 0, JdmkSnmpAgentTest.REQUEST_COUNT));

      // A context refresh event makes the sender emit the Started trap through the agent.
      sender.onApplicationEvent(new ContextRefreshedEvent(new StaticApplicationContext()));
      CommandResponderEvent trap = (CommandResponderEvent)traps.poll(5, TimeUnit.SECONDS);
      assertEquals(SecurityLevel.AUTH_PRIV, trap.getSecurityLevel());
      // The trap's security name arrives as bytes and is wrapped for comparison.
      assertEquals(WRITER, new OctetString(trap.getSecurityName()));
      assertEquals(JdmkSnmpAgentTest.STATUS_CHANGED, trap.getPDU().getVariable(SnmpConstants.snmpTrapOID));
      assertEquals("Started", trap.getPDU().getVariable(JdmkSnmpAgentTest.NEW_STATUS).toString());
    }
    finally {
      agent.destroy();
      manager.close();
    }
  }

  /**
   * Builds a scoped PDU with one binding per OID. For GETBULK it sets the non-repeater count and a
   * fixed maxRepetitions of 2; other types ignore nonRepeaters. It returns null when no response
   * came.
   */
  private static PDU request(Snmp manager, UserTarget target, int type, int nonRepeaters, String... oids) throws Exception {
    PDU pdu = new ScopedPDU();
    pdu.setType(type);
    for (String oid : oids) {
      pdu.add(new VariableBinding(new OID(oid)));
    }
    if (type == PDU.GETBULK) {
      pdu.setNonRepeaters(nonRepeaters);
      pdu.setMaxRepetitions(2);
    }
    return manager.send(pdu, target).getResponse();
  }
}

/*
 * Runs an SNMP manager on a local UDP port that queues every PDU it receives. The manager's port
 * is passed to the example application, whose agent sends its status traps there, as the trap
 * checks require. The tests query the agent with v2c requests under the community "public". They
 * check the request counter, GETNEXT ordering, an unknown object and a refused SET. One test also
 * drives the MIB implementation directly with its own RequestStatistics. The Started trap is
 * consumed in a test and the Stopped trap in stop, so the trap queue is shared by the whole class.
 */
package com.coremedia.objectserver.snmp;

import com.coremedia.objectserver.web.ExampleServer;
import com.coremedia.objectserver.web.RequestStatistics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpVarBind;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The running example web application, asked by an SNMP manager that also receives the agent's
 * traps.
 */
public class JdmkSnmpAgentTest {
  /**
   * A variable that grows with each request to the example application, as the first test shows;
   * the v3 test reuses it, along with the two trap OIDs.
   */
  static final String REQUEST_COUNT = "1.3.6.1.4.1.13720.3.1.50.0.0.0";
  static final OID STATUS_CHANGED = new OID("1.3.6.1.4.1.13720.3.1.1.50.0.0");
  static final OID NEW_STATUS = new OID("1.3.6.1.4.1.13720.3.1.1.50.0.0.0");

  private static ExampleServer example;
  private static Snmp manager;
  private static CommunityTarget agent;
  /**
   * Filled by the manager's responder thread and drained by assertStatusTrap.
   */
  private static final BlockingQueue traps = new LinkedBlockingQueue();

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the system choose a free port; the actual number is read back from the transport
    // once it listens.
    DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
    manager = new Snmp(transport);
    manager.addCommandResponder(new CommandResponder() {
      public void processPdu(CommandResponderEvent event) {
        traps.add(event.getPDU());
      }
    });
    // Listening starts before the example application is created, so the trap it sends on starting
    // can be received.
    manager.listen();
    example = new ExampleServer(((UdpAddress)transport.getListenAddress()).getPort());
    agent = new CommunityTarget(new UdpAddress("127.0.0.1/" + example.snmpPort), new OctetString("public"));
    agent.setVersion(SnmpConstants.version2c);
  }

  /** Stopping the application sends the Stopped trap. */
  @AfterClass
  public static void stop() throws Exception {
    try {
      example.stop();
      // The Stopped trap is checked inside try so that the manager is closed even if the assertion
      // fails.
      assertStatusTrap("Stopped");
    }
    finally {
      manager.close();
    }
  }

  @Test
  public void answersGetAndGetNextAndSendsTraps() throws Exception {
    assertStatusTrap("Started");
    // The first GET reads the counter before the two requests below; its binding is then reused as
    // the next GET's request.
    VariableBinding count = request(PDU.GET, new VariableBinding(new OID(REQUEST_COUNT))).get(0);
    assertEquals(200, example.get("/content/10").status);
    assertEquals(200, example.get("/content/11").status);
    // Two HTTP requests add two to the count; a first reading of 5 must become 7.
    long requests = ((Counter32)count.getVariable()).getValue() + 2;
    count = request(PDU.GET, count).get(0);
    assertEquals(new Counter32(requests), count.getVariable());
    // GETNEXT on the group prefix returns the group's first variable, which is the request counter
    // itself.
    VariableBinding next = request(PDU.GETNEXT, new VariableBinding(new OID("1.3.6.1.4.1.13720.3.1.50.0"))).get(0);
    assertEquals(count, next);
    next = request(PDU.GETNEXT, next).get(0);
    // The variable after the counter in OID order ends in 0.1.0 and still holds a Counter32 of 0.
    assertEquals(new VariableBinding(new OID("1.3.6.1.4.1.13720.3.1.50.0.1.0"), new Counter32(0)), next);
  }

  @Test
  public void refusesUnknownVariablesWritesAndGroupsWithoutSource() throws Exception {
    // An OID with no variable behind it is answered with the noSuchObject value, not with an error
    // status.
    assertEquals(Null.noSuchObject, request(PDU.GET, new VariableBinding(new OID("1.3.6.1.4.1.13720.3.1.50.0.9.0"))).get(0).getVariable());

    // A write to the counter is refused with notWritable; error index 1 points at the first and
    // only binding.
    PDU set = request(PDU.SET, new VariableBinding(new OID(REQUEST_COUNT), new Counter32(5)));
    assertEquals(PDU.notWritable, set.getErrorStatus());
    assertEquals(1, set.getErrorIndex());

    // This MIB is built with a fresh RequestStatistics, unconnected to the running server, so it
    // answers 0 for the counter.
    COREMEDIA_CAP_OBJECTSERVER_MIB_Impl mib = new COREMEDIA_CAP_OBJECTSERVER_MIB_Impl();
    mib.setRequestStatistics(new RequestStatistics());
    mib.init();
    SnmpVarBind requests = new SnmpVarBind(new SnmpOid(REQUEST_COUNT), null);
    mib.get(requests);
    assertEquals("0", requests.getSnmpValue().toString());
    try {
      // Only the request statistics source was set, so a variable of the link formatter group
      // raises noSuchObject.
      mib.get(new SnmpVarBind(new SnmpOid("1.3.6.1.4.1.13720.3.1.50.4.0.0"), null));
      fail("the link formatter group has no source");
    }
    catch (SnmpStatusException e) {
      assertEquals(SnmpStatusException.noSuchObject, e.getStatus());
    }
  }

  /**
   * Sends a single binding of the given PDU type to the v2c agent and returns the response PDU,
   * which is null if none arrived.
   */
  private static PDU request(int type, VariableBinding vb) throws Exception {
    PDU pdu = new PDU();
    pdu.setType(type);
    pdu.add(vb);
    return manager.send(pdu, agent).getResponse();
  }

  private static void assertStatusTrap(String status) throws InterruptedException {
    // Waits up to five seconds for the next queued trap, then checks its trap OID and the status
    // string bound to NEW_STATUS.
    PDU trap = (PDU)traps.poll(5, TimeUnit.SECONDS);
    assertEquals(STATUS_CHANGED, trap.getVariable(SnmpConstants.snmpTrapOID));
    assertEquals(status, trap.getVariable(NEW_STATUS).toString());
  }
}

/* Stand-in for the JDMK SNMP adaptor: an SNMP v1/v2c agent on org.snmp4j that answers GET, GETNEXT, GETBULK and SET from the added MIBs and sends traps. */
package com.sun.jdmk.comm;

import com.sun.jdmk.snmp.agent.SnmpMibAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpValue;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Any community may read. Traps leave from the agent's own port.
 */
public class SnmpAdaptorServer implements CommandResponder {
  private static final Log log = LogFactory.getLog(SnmpAdaptorServer.class);

  private final int port;
  /** The address to listen on; null for all of the host's addresses. */
  private final InetAddress address;
  private final List mibs = new CopyOnWriteArrayList();
  private Snmp snmp;
  private long startTime;
  private int trapPort = 162;
  private OID enterpriseOid = new OID();

  public SnmpAdaptorServer(int port) {
    this(port, null);
  }

  public SnmpAdaptorServer(int port, InetAddress address) {
    this.port = port;
    this.address = address;
  }

  public void setEnterpriseOid(String oid) {
    enterpriseOid = new OID(oid);
  }

  public void setTrapPort(Integer port) {
    trapPort = port.intValue();
  }

  public void addMib(SnmpMibAgent mib) {
    mibs.add(mib);
  }

  public boolean removeMib(SnmpMibAgent mib) {
    return mibs.remove(mib);
  }

  public SnmpMibAgent[] getMibs() {
    return (SnmpMibAgent[])mibs.toArray(new SnmpMibAgent[mibs.size()]);
  }

  /**
   * Listens on the UDP port; a port in use fails here.
   */
  public void start() throws IOException {
    snmp = createSnmp(new DefaultUdpTransportMapping(address == null ? new UdpAddress(port) : new UdpAddress(address, port)));
    snmp.addCommandResponder(this);
    snmp.listen();
    startTime = System.currentTimeMillis();
  }

  /** The SNMP session on the agent's transport, with the message processing models it serves. */
  protected Snmp createSnmp(TransportMapping transport) throws IOException {
    return new Snmp(transport);
  }

  public void stop() throws IOException {
    snmp.close();
  }

  public void snmpV1Trap(InetAddress address, String community, int generic, int specific,
                         SnmpVarBindList varBindList) throws IOException, SnmpStatusException {
    PDUv1 pdu = new PDUv1();
    pdu.setType(PDU.V1TRAP);
    pdu.setEnterprise(enterpriseOid);
    pdu.setAgentAddress(this.address == null ? new IpAddress("0.0.0.0") : new IpAddress(this.address));
    pdu.setGenericTrap(generic);
    pdu.setSpecificTrap(specific);
    pdu.setTimestamp(upTime());
    sendTrap(pdu, communityTarget(address, community, SnmpConstants.version1), varBindList);
  }

  public void snmpV2Trap(InetAddress address, String community, SnmpOid trapOid,
                         SnmpVarBindList varBindList) throws IOException, SnmpStatusException {
    sendTrap(v2Trap(new PDU(), trapOid), communityTarget(address, community, SnmpConstants.version2c), varBindList);
  }

  /** Makes the PDU a trap that starts with sysUpTime and snmpTrapOID. */
  protected PDU v2Trap(PDU pdu, SnmpOid trapOid) {
    pdu.setType(PDU.TRAP);
    pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(upTime())));
    pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOid.toVariable()));
    return pdu;
  }

  /** Hundredths of a second since the start. */
  private long upTime() {
    return (System.currentTimeMillis() - startTime) / 10;
  }

  /**
   * A null community sends "public".
   */
  private Target communityTarget(InetAddress address, String community, int version) {
    CommunityTarget target = new CommunityTarget(trapAddress(address), new OctetString(community == null ? "public" : community));
    target.setVersion(version);
    return target;
  }

  /** The address at the trap port. */
  protected UdpAddress trapAddress(InetAddress address) {
    return new UdpAddress(address, trapPort);
  }

  protected void sendTrap(PDU pdu, Target target, SnmpVarBindList varBindList) throws IOException {
    for (Iterator i = varBindList.iterator(); i.hasNext();) {
      SnmpVarBind var = (SnmpVarBind)i.next();
      pdu.add(new VariableBinding((OID)var.getOid().toVariable(), var.getSnmpValue().toVariable()));
    }
    snmp.send(pdu, target);
  }

  /**
   * Answers GET, GETNEXT, GETBULK and SET. In SNMPv2c a variable that does not exist is answered in
   * its binding (noSuchObject, noSuchInstance, endOfMibView); in SNMPv1, and for any other error,
   * the response carries the request's bindings with the error status and index. GETBULK answers
   * the non-repeaters once, then up to max-repetitions rows of the others.
   */
  public void processPdu(CommandResponderEvent event) {
    PDU request = event.getPDU();
    int type = request.getType();
    if (type != PDU.GET && type != PDU.GETNEXT && type != PDU.SET && type != PDU.GETBULK) {
      return;
    }
    boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;
    boolean bulk = type == PDU.GETBULK;
    int nonRepeaters = bulk ? Math.max(0, Math.min(request.getNonRepeaters(), request.size())) : request.size();
    int repeaters = request.size() - nonRepeaters;
    int count = nonRepeaters + repeaters * (bulk ? Math.max(0, request.getMaxRepetitions()) : 0);
    PDU response = (PDU)request.clone();
    response.setType(PDU.RESPONSE);
    if (bulk) {
      response.clear();
      response.setRequestID(request.getRequestID());
      response.setErrorStatus(0);
      response.setErrorIndex(0);
    }
    int status = 0;
    int i = 0;
    for (; status == 0 && i < count; i++) {
      // a repeater after its first row continues from the binding above it
      VariableBinding vb = !bulk ? response.get(i)
              : new VariableBinding(i < request.size() ? request.get(i).getOid() : response.get(i - repeaters).getOid());
      status = answer(bulk ? PDU.GETNEXT : type, vb, v1);
      if (bulk) {
        response.add(vb);
        // a row past the end of the MIBs is the last
        if (i >= nonRepeaters && (i + 1 - nonRepeaters) % repeaters == 0 && pastTheEnd(response, repeaters)) {
          break;
        }
      }
    }
    if (status != 0) {
      response = (PDU)request.clone();
      response.setType(PDU.RESPONSE);
      response.setErrorStatus(status);
      // the request's binding that failed
      response.setErrorIndex(i <= nonRepeaters ? i : nonRepeaters + (i - 1 - nonRepeaters) % repeaters + 1);
    }
    try {
      event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
              event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
              event.getStateReference(), new StatusInformation());
    }
    catch (MessageException e) {
      log.warn("Cannot answer " + event.getPeerAddress(), e);
    }
    event.setProcessed(true);
  }

  /** Whether the last bindings of the response are all past the end of the MIBs. */
  private static boolean pastTheEnd(PDU response, int count) {
    for (int i = response.size() - count; i < response.size(); i++) {
      if (!Null.endOfMibView.equals(response.get(i).getVariable())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Answers one binding in place.
   *
   * @return the error status that ends the request, or 0
   */
  private int answer(int type, VariableBinding vb, boolean v1) {
    try {
      SnmpOid oid = new SnmpOid(vb.getOid().toDottedString());
      SnmpVarBind var = type == PDU.GETNEXT ? getNext(oid) : new SnmpVarBind(oid, new SnmpValue(vb.getVariable()));
      if (var == null) {
        // past the end of the MIBs
        throw new SnmpStatusException(SnmpStatusException.noSuchName);
      }
      if (type != PDU.GETNEXT) {
        serve(var, type == PDU.SET);
      }
      vb.setOid((OID)var.getOid().toVariable());
      vb.setVariable(var.getSnmpValue().toVariable());
      return 0;
    }
    catch (SnmpStatusException e) {
      int status = e.getStatus();
      Null exception = status == SnmpStatusException.noSuchObject ? Null.noSuchObject
              : status == SnmpStatusException.noSuchInstance ? Null.noSuchInstance
              : status == SnmpStatusException.noSuchName && type == PDU.GETNEXT ? Null.endOfMibView : null;
      if (!v1 && exception != null) {
        vb.setVariable(exception);
        return 0;
      }
      // SNMPv1 knows only the statuses up to genErr; the others read as noSuchName there
      return v1 && status > PDU.genErr ? PDU.noSuchName : status;
    }
  }

  /** Asks the MIBs in turn until one serves the variable; fails as the last one did. */
  private void serve(SnmpVarBind var, boolean set) throws SnmpStatusException {
    SnmpStatusException failure = new SnmpStatusException(
            set ? SnmpStatusException.snmpRspNoCreation : SnmpStatusException.noSuchObject);
    for (Iterator i = mibs.iterator(); i.hasNext();) {
      SnmpMibAgent mib = (SnmpMibAgent)i.next();
      try {
        if (set) {
          mib.set(var);
        }
        else {
          mib.get(var);
        }
        return;
      }
      catch (SnmpStatusException e) {
        failure = e;
      }
    }
    throw failure;
  }

  /** The first variable after the OID in any MIB, or null past the end of all of them. */
  private SnmpVarBind getNext(SnmpOid oid) throws SnmpStatusException {
    SnmpVarBind next = null;
    for (Iterator i = mibs.iterator(); i.hasNext();) {
      SnmpVarBind var = ((SnmpMibAgent)i.next()).getNext(oid);
      if (var != null && (next == null || var.getOid().compareTo(next.getOid()) < 0)) {
        next = var;
      }
    }
    return next;
  }
}

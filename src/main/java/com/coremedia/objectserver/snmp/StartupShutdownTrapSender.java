/*
 * Sends an SNMP status trap through a JdmkSnmpAgent whenever the Spring context is refreshed or
 * closed. The trap and variable OIDs are resolved once, by name, from the generated MIB OID table;
 * if a lookup fails, class initialisation fails with a RuntimeException.
 */
package com.coremedia.objectserver.snmp;

import com.coremedia.objectserver.snmp.mibgen.COREMEDIA_CAP_OBJECTSERVER_MIBOidTable;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public class StartupShutdownTrapSender implements ApplicationListener
{
  JdmkSnmpAgent snmpAgent;

  static final SnmpOid STATUS_CHANGED;
  static final SnmpOid NEW_STATUS;

  static {
    try {
      STATUS_CHANGED = new SnmpOid(new COREMEDIA_CAP_OBJECTSERVER_MIBOidTable().resolveVarName("objectServerApplicationStatusChanged").getOid());
      NEW_STATUS = new SnmpOid(new COREMEDIA_CAP_OBJECTSERVER_MIBOidTable().resolveVarName("newObjectServerApplicationStatus").getOid());
    }
    catch (SnmpStatusException e) {
      throw new RuntimeException(e);
    }
  }

  public JdmkSnmpAgent getSnmpAgent()
  {
    return snmpAgent;
  }

  public void setSnmpAgent(final JdmkSnmpAgent snmpAgent)
  {
    this.snmpAgent = snmpAgent;
  }

  public void onApplicationEvent(final ApplicationEvent event)
  {
    // Every refresh event sends "Started" and a close sends "Stopped"; all other events are
    // ignored.
    if (event instanceof ContextRefreshedEvent) {
      sendStatusChanged("Started");
    }
    else if (event instanceof ContextClosedEvent) {
      sendStatusChanged("Stopped");
    }
  }

  private void sendStatusChanged(final String status)
  {
    // With no agent set nothing is sent; otherwise a single varbind carries the status string
    // under the new-status OID.
    if (snmpAgent!=null) {
      SnmpVarBindList list = new SnmpVarBindList();
      list.addVarBind(new SnmpVarBind(NEW_STATUS, new SnmpString(status)));
      snmpAgent.sendTrap(STATUS_CHANGED, list);
    }
  }
}

/*
 * Supplies the NewObjectServerApplicationStatus string through the
 * ObjectServerApplicationStatusChangedMBean interface, from a field set by its initializer.
 */
package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

public class ObjectServerApplicationStatusChanged implements ObjectServerApplicationStatusChangedMBean, java.io.Serializable
{
    protected String NewObjectServerApplicationStatus = new String("JDMK 5.0");

    public ObjectServerApplicationStatusChanged(SnmpMib myMib) {
    }

    public ObjectServerApplicationStatusChanged(SnmpMib myMib, MBeanServer server) {
    }


    /**
     * Returns the field unchanged; the declared SnmpStatusException comes from the interface and
     * is never thrown here.
     */
    public String getNewObjectServerApplicationStatus() throws SnmpStatusException {
        return NewObjectServerApplicationStatus;
    }


}

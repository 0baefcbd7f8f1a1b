/*
 * Exposes a description string and a view lookup count through ViewDispatcherMBean; both fields
 * are set by their initializers and only read by the getters.
 */
package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

public class ViewDispatcher implements ViewDispatcherMBean, java.io.Serializable
{
    protected String ViewDispatcherDescription = new String("JDMK 5.0");

    protected Long ViewLookupCount = new Long(1);

    public ViewDispatcher(SnmpMib myMib) {
    }

    public ViewDispatcher(SnmpMib myMib, MBeanServer server) {
    }


    public String getViewDispatcherDescription() throws SnmpStatusException {
        return ViewDispatcherDescription;
    }

    /**
     * Returns the initial count of 1 unless a subclass changes the protected field.
     */
    public Long getViewLookupCount() throws SnmpStatusException {
        return ViewLookupCount;
    }

}

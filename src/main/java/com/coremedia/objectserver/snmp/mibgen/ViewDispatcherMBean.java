/*
 * Declares two read-only MBean attributes: a String description and a Long lookup count.
 */
package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

public interface ViewDispatcherMBean
{
    public String getViewDispatcherDescription() throws SnmpStatusException;

    public Long getViewLookupCount() throws SnmpStatusException;
}

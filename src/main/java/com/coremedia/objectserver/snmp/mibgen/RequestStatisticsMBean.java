/*
 * Declares the read-only MBean attributes TotalRequestTime, RequestErrorCount and RequestCount,
 * each exposed as a Long getter.
 */
package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

public interface RequestStatisticsMBean
{
    public Long getTotalRequestTime() throws SnmpStatusException;

    public Long getRequestErrorCount() throws SnmpStatusException;

    public Long getRequestCount() throws SnmpStatusException;
}

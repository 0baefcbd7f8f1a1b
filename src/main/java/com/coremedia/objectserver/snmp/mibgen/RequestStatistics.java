/*
 * Exposes three request figures (total request time, error count, request count) as Long values
 * through RequestStatisticsMBean; each field starts at 1, and no code here changes them.
 */
package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;

public class RequestStatistics implements RequestStatisticsMBean, java.io.Serializable
{
    protected Long TotalRequestTime = new Long(1);

    protected Long RequestErrorCount = new Long(1);

    protected Long RequestCount = new Long(1);

    public RequestStatistics(SnmpMib myMib) {
    }

    public RequestStatistics(SnmpMib myMib, MBeanServer server) {
    }


    /**
     * Each getter returns its field unchanged and never throws the declared SnmpStatusException.
     */
    public Long getTotalRequestTime() throws SnmpStatusException {
        return TotalRequestTime;
    }

    public Long getRequestErrorCount() throws SnmpStatusException {
        return RequestErrorCount;
    }

    public Long getRequestCount() throws SnmpStatusException {
        return RequestCount;
    }


}

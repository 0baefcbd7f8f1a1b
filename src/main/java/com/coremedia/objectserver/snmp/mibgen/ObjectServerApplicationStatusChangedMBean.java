/*
 * Declares the single read-only MBean attribute, NewObjectServerApplicationStatus, as a getter.
 */
package com.coremedia.objectserver.snmp.mibgen;

import javax.management.snmp.SnmpStatusException;

public interface ObjectServerApplicationStatusChangedMBean
{
    public String getNewObjectServerApplicationStatus() throws SnmpStatusException;
}

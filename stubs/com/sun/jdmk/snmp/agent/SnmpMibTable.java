/* Stand-in for the JDMK SNMP agent's SnmpMibTable: the metadata of a MIB table (the MIB here has none). */
package com.sun.jdmk.snmp.agent;

public abstract class SnmpMibTable {
}

/* Stand-in for the JDMK SNMP agent's SnmpMibGroup: the metadata of a group of scalar variables under one OID. */
package com.sun.jdmk.snmp.agent;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.management.snmp.SnmpStatusException;

public abstract class SnmpMibGroup {
  /** The arcs of the group's variables as Longs, in order. */
  final SortedSet arcs = new TreeSet();

  public void registerObject(long arc) throws IllegalAccessException {
    arcs.add(new Long(arc));
  }

  public abstract boolean isVariable(long arc);

  public abstract boolean isReadable(long arc);

  /**
   * @param depth the position of the variable's arc in the requested OID
   */
  public abstract void get(SnmpMibSubRequest req, int depth) throws SnmpStatusException;

  public abstract void set(SnmpMibSubRequest req, int depth) throws SnmpStatusException;

  public abstract void check(SnmpMibSubRequest req, int depth) throws SnmpStatusException;
}

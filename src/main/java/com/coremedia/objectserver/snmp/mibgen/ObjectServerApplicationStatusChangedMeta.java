package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;
import com.sun.jdmk.snmp.agent.SnmpMibGroup;
import com.sun.jdmk.snmp.agent.SnmpMibSubRequest;
import com.sun.jdmk.snmp.agent.SnmpMibTable;
import com.sun.jdmk.snmp.agent.SnmpStandardMetaServer;
import com.sun.jdmk.snmp.agent.SnmpStandardObjectServer;

import java.io.Serializable;

import javax.management.MBeanServer;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpValue;

/**
* You will find here the metadata for the group: "ObjectServerApplicationStatusChanged".
* It can also be obtained through the attribute "objectserver".
*/
public  class     ObjectServerApplicationStatusChangedMeta
 extends SnmpMibGroup
 implements Serializable, SnmpStandardMetaServer
{
    /**
    * Constructor for the "ObjectServerApplicationStatusChanged" group.
    */
    public ObjectServerApplicationStatusChangedMeta(SnmpMib myMib,
                                    SnmpStandardObjectServer objserv) {
        // Must be set before any sub-request arrives, because get, set and check all delegate to
        // it.
        objectserver = objserv;
        try {
            // Registers arc 0, the group's only variable. isVariable, isReadable and
            // getAttributeName must stay in step with it.
            registerObject(0L) ;
        }
        catch(IllegalAccessException e) {
            throw new RuntimeException(e.getMessage()) ;
        }
    }

    /**
    * Gets the value of a scalar variable defined in this group.
    * This node is an accessible leaf: get is straightforward.
    *
    * @param var The id of the requested variable.
    * @param data the userData object.
    *
    * @exception SnmpStatusException If the variable is inaccessible.
    */
    public SnmpValue get(long var,Object data) throws SnmpStatusException {
        switch((int)var) {
            case 0:
                // Requires setInstance to have been called, since node is null until then.
                return new SnmpString(node.getNewObjectServerApplicationStatus()) ;
            default:
                /* We should never get here */
                throw new SnmpStatusException(SnmpStatusException.noSuchObject);
        }
    }

    /**
    * Rejects setting a scalar variable of this group; all its variables are read-only.
    *
    *
    * @param x The value to be set for the variable.
    * @param var The id of the requested variable.
    * @param data the userData object.
    *
    * @exception SnmpStatusException Always, as the variable is not writable.
    */
    public SnmpValue set(SnmpValue x, long var,Object data) throws SnmpStatusException {
         switch((int)var) {
            // Both branches throw the same status, so no request can change a value through this
            // group.
            case 0: throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
            default: throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
         }
    }


    /**
    * Checks the value of a scalar variable defined in this group.
    * All variables of this group are read-only, so the check always fails.
    *
    *
    * @param x The candidate value for the variable.
    * @param var The id of the requested variable.
    * @param data the userData object.
    *
    * @exception SnmpStatusException Always, as the variable is not writable.
    */
    public void check(SnmpValue x, long var,Object data) throws SnmpStatusException {
         // Rejects every candidate value, whatever the arc.
         switch((int)var) {
            case 0: throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
            default: throw new SnmpStatusException(SnmpStatusException.snmpRspNotWritable);
         }
    }

    /**
     * Binds the bean whose getter supplies arc 0. A later call replaces it.
     */
    protected void setInstance(ObjectServerApplicationStatusChangedMBean instance)  {
        this.node =  instance ;
    }

    /////////
    // get
    ///////
    //
    public void get(SnmpMibSubRequest req, int depth) throws SnmpStatusException {
        // Hands the sub-request to the shared object server, with this group as the metadata.
        objectserver.get(this,req,depth) ;
    }

    //////////////////
    //  set
    ///////////////
    //
    public void set(SnmpMibSubRequest req, int depth) throws SnmpStatusException {
        objectserver.set(this,req,depth) ;
    }

    /////////////////
    // check
    ////////////
    //
    public void check(SnmpMibSubRequest req, int depth) throws SnmpStatusException {
        objectserver.check(this,req,depth) ;
    }


    /**
     * Only arc 0 exists. Every other arc is reported as not a variable.
     */
    public boolean  isVariable(long arc) {
        switch((int)arc) {
            case 0:

              return true;
              default:
              return false;

        }
    }

    public boolean         isReadable(long arc) {
        switch((int)arc) {
            case 0:
               return true;
            default:
               return false ;
        }
    }

    /**
     * The name must match the attribute of the MBean getter getNewObjectServerApplicationStatus.
     */
    public String getAttributeName(long arc) throws SnmpStatusException {
        switch((int)arc) {
            case 0:
              return "NewObjectServerApplicationStatus";
            default:
                 throw new SnmpStatusException(SnmpStatusException.noSuchObject);
        }
    }


    //////////////////
    //  Table management
    //////////////////

    public boolean isTable(long arc) {
        // The group has no tables, so every arc answers false. getTable and registerTableNodes
        // follow suit.
        switch((int)arc) {
            default:
              return false;
        }
    }

    public SnmpMibTable getTable(long arc) {
        return null ;
    }

    public void registerTableNodes(SnmpMib mib , MBeanServer server) {
    }

    //////////////////
    //  attributes
    //////////////////
    protected ObjectServerApplicationStatusChangedMBean node;
    protected SnmpStandardObjectServer objectserver = null ;
}

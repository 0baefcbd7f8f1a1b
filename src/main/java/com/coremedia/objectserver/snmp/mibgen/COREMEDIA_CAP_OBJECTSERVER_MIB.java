package com.coremedia.objectserver.snmp.mibgen;

import com.sun.jdmk.snmp.agent.SnmpMib;
import com.sun.jdmk.snmp.agent.SnmpMibTable;
import com.sun.jdmk.snmp.agent.SnmpStandardObjectServer;

import java.io.Serializable;
import java.util.Hashtable;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The MIB COREMEDIA_CAP_OBJECTSERVER_MIB. <p>
 * This mib contains 6 top level groups.
 *
 * This class is used for representing SNMP metadata.
 */
public class COREMEDIA_CAP_OBJECTSERVER_MIB
        extends SnmpMib
        implements Serializable {

  /**
   * This is one flag shared by init, preRegister and populate. Once it is true, populate does
   * nothing and preRegister refuses to run.
   */
  private boolean isInitialized = false;
  /**
   * Constructor for the metadata associated to COREMEDIA_CAP_OBJECTSERVER_MIB
   */
  public COREMEDIA_CAP_OBJECTSERVER_MIB() {
    mibName = "COREMEDIA_CAP_OBJECTSERVER_MIB";
  }

  /**
   * Initialize the MIB. This method checks if the mib has already been
   * initialized, and in that case simply returns. Otherwise,
   * calls <code>populate(null,null)</code> - which simply instantiates the
   * various MIB groups, and then set isInitialized to true.
   * @throws IllegalAccessException if populating the MIB fails with it.
   **/
  public void init() throws IllegalAccessException {
    // Repeated calls return here without building the groups again.
    if(isInitialized) return;
    // With a null server, populate builds only the metadata nodes. Group ObjectNames are left null
    // and the MBeans are made with their one-argument constructors.
    try {
      // Build all groups metadata nodes.
      populate(null,null);
    } catch (IllegalAccessException x) {
      // Only IllegalAccessException and unchecked exceptions pass through unchanged.
      throw x;
    } catch (RuntimeException x) {
      throw x;
    } catch (Exception x) {
      // Any other exception becomes an Error that carries only its message. Because the flag is
      // set only after populate returns, a failed init leaves it false, and init may be called
      // again.
      throw new Error(x.getMessage());
    }
    isInitialized=true;
  }

  /**
   * This method is called by the MBeanServer upon pre-registration, and
   * will populate the MBeanServer <var>mbs</var> with all groups
   * defined in the MIB COREMEDIA_CAP_OBJECTSERVER_MIB.
   * @param mbs The MBeanServer in which the MIB will be registered.
   * @param name The ObjectName under which the MIB will be registered.
   **/
  @Override
  public javax.management.ObjectName preRegister(javax.management.MBeanServer mbs,
                                                 javax.management.ObjectName name)
                          throws java.lang.Exception {
    // A MIB that has already been populated, by init or by an earlier registration, cannot be
    // registered. So call init only on a MIB that will not be registered in an MBeanServer.
    if (isInitialized == true) {
      throw new InstanceAlreadyExistsException();
    }

    // 1. set the MBeanServer
    this.server = mbs;

    // 2. populate the MBeanServer - create groups and call
    //    registerGroupNode() and registerTableNodes on each group meta
    populate(mbs,name);
    // After this, a second registration of the same instance throws
    // InstanceAlreadyExistsException.
    isInitialized = true;

    // 3. Returns name.
    return name;
  }

  /**
   * Populates the MBeanServer with all groups
   * defined in the MIB COREMEDIA_CAP_OBJECTSERVER_MIB.
   * @param mbs The MBeanServer in which the MIB will be registered.
   * @param name The ObjectName under which the MIB will be registered.
   **/
  public void populate(javax.management.MBeanServer mbs,
                       javax.management.ObjectName name)
                throws java.lang.Exception {
    // The groups are built at most once per instance.
    if (isInitialized)
      return;

    // Every meta node receives this same object server in its constructor, so it must exist before
    // any of the init calls below. If getStandardObjectServer created it earlier, that instance is
    // reused.
    if (objectserver == null) {
       objectserver = new SnmpStandardObjectServer();
    }
    // Create the LinkFormatter group metadata node, then register it
    // in the MBean Server.
    initLinkFormatter(mbs);

    // Create the ViewDispatcher group metadata node, then register it
    // in the MBean Server.
    initViewDispatcher(mbs);

    // Create the ContentBeanFactory group metadata node, then register it
    // in the MBean Server.
    initContentBeanFactory(mbs);

    // Create the DataViewFactory group metadata node, then register it
    // in the MBean Server.
    initDataViewFactory(mbs);

    // Create the RequestStatistics group metadata node, then register it
    // in the MBean Server.
    initRequestStatistics(mbs);

    // Create the ObjectServerApplicationStatusChanged group metadata node, then register it
    // in the MBean Server.
    initObjectServerApplicationStatusChanged(mbs);
    // The flag is set only after all six groups were built. An exception in any group leaves it
    // false.
    isInitialized = true;
  }

  // Initialization of the LinkFormatter group.
  //
  protected void initLinkFormatter(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // The meta node, the MBean and the group registration all use the oid returned here, so they
    // always agree.
    final String oid =
      getGroupOid("LinkFormatter",
                  "1.3.6.1.4.1.13720.3.1.50.4");
    // Without a server the group gets no ObjectName, and registerGroupNode receives null for it.
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("LinkFormatter", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.LinkFormatter");
    final LinkFormatterMeta meta =
      createLinkFormatterMetaNode("LinkFormatter", oid, objname, server);
    // A subclass whose create method returns null skips this group completely: no table nodes, no
    // MBean and no group registration.
    if (meta != null) {
      meta.registerTableNodes(this, server);
      // An override of createLinkFormatterMBean must return a LinkFormatterMBean, or this cast
      // throws ClassCastException.
      LinkFormatterMBean group = (LinkFormatterMBean)
        createLinkFormatterMBean("LinkFormatter", oid, objname, server);
      // The instance is bound before the group is registered, because the meta node's get reads it
      // and would fail on a null node.
      meta.setInstance(group);
      registerGroupNode("LinkFormatter",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the LinkFormatterMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the LinkFormatterMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>LinkFormatterMeta</code> object.
   **/
  protected LinkFormatterMeta
    createLinkFormatterMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    // All meta nodes share the one object server held by this MIB.
    return new LinkFormatterMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>LinkFormatter</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>LinkFormatter</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>LinkFormatter</code> object.
   **/
  protected Object createLinkFormatterMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    // The two-argument constructor is chosen only when an MBeanServer is present.
    if (server != null)
       return new LinkFormatter(this, server);
    else
       return new LinkFormatter(this);
  }

  // Initialization of the ViewDispatcher group.
  //
  protected void initViewDispatcher(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // These are the same steps as initLinkFormatter; the group sits at arc 3 under
    // 1.3.6.1.4.1.13720.3.1.50.
    final String oid =
      getGroupOid("ViewDispatcher",
                  "1.3.6.1.4.1.13720.3.1.50.3");
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("ViewDispatcher", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.ViewDispatcher");
    final ViewDispatcherMeta meta =
      createViewDispatcherMetaNode("ViewDispatcher", oid, objname, server);
    if (meta != null) {
      meta.registerTableNodes(this, server);
      ViewDispatcherMBean group = (ViewDispatcherMBean)
        createViewDispatcherMBean("ViewDispatcher", oid, objname, server);
      meta.setInstance(group);
      registerGroupNode("ViewDispatcher",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the ViewDispatcherMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the ViewDispatcherMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ViewDispatcherMeta</code> object.
   **/
  protected ViewDispatcherMeta
    createViewDispatcherMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    return new ViewDispatcherMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>ViewDispatcher</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>ViewDispatcher</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ViewDispatcher</code> object.
   **/
  protected Object createViewDispatcherMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    if (server != null)
       return new ViewDispatcher(this, server);
    else
       return new ViewDispatcher(this);
  }

  // Initialization of the ContentBeanFactory group.
  //
  protected void initContentBeanFactory(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // These are the same steps as initLinkFormatter; the group sits at arc 2 under
    // 1.3.6.1.4.1.13720.3.1.50.
    final String oid =
      getGroupOid("ContentBeanFactory",
                  "1.3.6.1.4.1.13720.3.1.50.2");
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("ContentBeanFactory", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.ContentBeanFactory");
    final ContentBeanFactoryMeta meta =
      createContentBeanFactoryMetaNode("ContentBeanFactory", oid, objname, server);
    if (meta != null) {
      meta.registerTableNodes(this, server);
      ContentBeanFactoryMBean group = (ContentBeanFactoryMBean)
        createContentBeanFactoryMBean("ContentBeanFactory", oid, objname, server);
      meta.setInstance(group);
      registerGroupNode("ContentBeanFactory",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the ContentBeanFactoryMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the ContentBeanFactoryMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ContentBeanFactoryMeta</code> object.
   **/
  protected ContentBeanFactoryMeta
    createContentBeanFactoryMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    return new ContentBeanFactoryMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>ContentBeanFactory</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>ContentBeanFactory</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ContentBeanFactory</code> object.
   **/
  protected Object createContentBeanFactoryMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    if (server != null)
       return new ContentBeanFactory(this, server);
    else
       return new ContentBeanFactory(this);
  }

  // Initialization of the DataViewFactory group.
  //
  protected void initDataViewFactory(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // These are the same steps as initLinkFormatter; the group sits at arc 1 under
    // 1.3.6.1.4.1.13720.3.1.50.
    final String oid =
      getGroupOid("DataViewFactory",
                  "1.3.6.1.4.1.13720.3.1.50.1");
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("DataViewFactory", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.DataViewFactory");
    final DataViewFactoryMeta meta =
      createDataViewFactoryMetaNode("DataViewFactory", oid, objname, server);
    if (meta != null) {
      meta.registerTableNodes(this, server);
      DataViewFactoryMBean group = (DataViewFactoryMBean)
        createDataViewFactoryMBean("DataViewFactory", oid, objname, server);
      meta.setInstance(group);
      registerGroupNode("DataViewFactory",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the DataViewFactoryMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the DataViewFactoryMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>DataViewFactoryMeta</code> object.
   **/
  protected DataViewFactoryMeta
    createDataViewFactoryMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    return new DataViewFactoryMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>DataViewFactory</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>DataViewFactory</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>DataViewFactory</code> object.
   **/
  protected Object createDataViewFactoryMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    if (server != null)
       return new DataViewFactory(this, server);
    else
       return new DataViewFactory(this);
  }

  // Initialization of the RequestStatistics group.
  //
  protected void initRequestStatistics(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // These are the same steps as initLinkFormatter; the group sits at arc 0, so request
    // statistics live under 1.3.6.1.4.1.13720.3.1.50.0.
    final String oid =
      getGroupOid("RequestStatistics",
                  "1.3.6.1.4.1.13720.3.1.50.0");
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("RequestStatistics", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.RequestStatistics");
    final RequestStatisticsMeta meta =
      createRequestStatisticsMetaNode("RequestStatistics", oid, objname, server);
    if (meta != null) {
      meta.registerTableNodes(this, server);
      RequestStatisticsMBean group = (RequestStatisticsMBean)
        createRequestStatisticsMBean("RequestStatistics", oid, objname, server);
      meta.setInstance(group);
      registerGroupNode("RequestStatistics",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the RequestStatisticsMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the RequestStatisticsMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>RequestStatisticsMeta</code> object.
   **/
  protected RequestStatisticsMeta
    createRequestStatisticsMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    return new RequestStatisticsMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>RequestStatistics</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>RequestStatistics</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>RequestStatistics</code> object.
   **/
  protected Object createRequestStatisticsMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    if (server != null)
       return new RequestStatistics(this, server);
    else
       return new RequestStatistics(this);
  }

  // Initialization of the ObjectServerApplicationStatusChanged group.
  //
  protected void initObjectServerApplicationStatusChanged(javax.management.MBeanServer server)
          throws Exception {
    final ObjectName objname;
    // This group lies on a separate branch, 1.3.6.1.4.1.13720.3.1.1.50.0.0 (note the extra .1
    // after 3.1), not under 1.3.6.1.4.1.13720.3.1.50 like the other five.
    final String oid =
      getGroupOid("ObjectServerApplicationStatusChanged",
                  "1.3.6.1.4.1.13720.3.1.1.50.0.0");
    if (server == null)
      objname = null;
    else
      objname = getGroupObjectName("ObjectServerApplicationStatusChanged", oid,
        mibName+":name=com.coremedia.objectserver.snmp.mibgen.ObjectServerApplicationStatusChanged");
    final ObjectServerApplicationStatusChangedMeta meta =
      createObjectServerApplicationStatusChangedMetaNode("ObjectServerApplicationStatusChanged", oid, objname, server);
    if (meta != null) {
      meta.registerTableNodes(this, server);
      ObjectServerApplicationStatusChangedMBean group = (ObjectServerApplicationStatusChangedMBean)
        createObjectServerApplicationStatusChangedMBean("ObjectServerApplicationStatusChanged", oid, objname, server);
      meta.setInstance(group);
      registerGroupNode("ObjectServerApplicationStatusChanged",oid,objname,meta,group,server);
    }
  }

  /**
   * Creates the ObjectServerApplicationStatusChangedMeta Meta node. This
   * method can be redefined in a subclass in order to
   * pass specific parameters to the ObjectServerApplicationStatusChangedMeta constructor.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ObjectServerApplicationStatusChangedMeta</code> object.
   **/
  protected ObjectServerApplicationStatusChangedMeta
    createObjectServerApplicationStatusChangedMetaNode(String groupName, String groupOid,
                                ObjectName groupObjname,
                                MBeanServer server) {
    return new ObjectServerApplicationStatusChangedMeta(this, objectserver);
  }

  /**
   * Creates a new MBean object of class <code>ObjectServerApplicationStatusChanged</code>
   * that will represent the scalar variables defined in the MIB group
   * <code>ObjectServerApplicationStatusChanged</code>.
   * Note that this method does not register the group MBean
   * into the MBeanServer.
   * @param groupName name of the group.
   * @param groupOid OID of the group.
   * @param groupObjname ObjectName of the group.
   * @param server The MBeanServer.
   * @return A new <code>ObjectServerApplicationStatusChanged</code> object.
   **/
  protected Object createObjectServerApplicationStatusChangedMBean(String groupName, String groupOid,
     ObjectName groupObjname, MBeanServer server) {
    if (server != null)
       return new ObjectServerApplicationStatusChanged(this, server);
    else
       return new ObjectServerApplicationStatusChanged(this);
  }

  /**
   * A null name is ignored, and registering a name twice replaces the earlier table. Hashtable
   * rejects null values, so a null meta throws NullPointerException.
   */
  public void registerTableMeta(String name, SnmpMibTable meta) {
    if(metadatas == null) return;
    if(name==null) return;
    metadatas.put(name,meta);
  }

  /**
   * This returns null for a null or unknown name.
   */
  public SnmpMibTable getRegisteredTableMeta(String name) {
    if(metadatas == null) return null;
    if(name==null) return null;
    return (SnmpMibTable) metadatas.get(name);
  }

  /**
   * This creates the same lazily made object server that populate would create, so meta nodes
   * built later share this instance.
   */
  public SnmpStandardObjectServer getStandardObjectServer() {
    if (objectserver == null) {
       objectserver = new SnmpStandardObjectServer();
    }
    return objectserver;
  }

  protected SnmpStandardObjectServer objectserver;
  /**
   * This map holds table metadata by name and is filled only through registerTableMeta.
   */
  protected final Hashtable metadatas = new Hashtable();

}

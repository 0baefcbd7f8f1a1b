/*
 * Exposes object-server components as SNMP MIB groups by extending the generated MIB class. Five
 * optional components are injected through setters: link formatter, content bean factory, view
 * dispatcher, request statistics and data view factory. Each create…MetaNode override returns null
 * instead of the base class's node when its component is unset. Each create…MBean override returns
 * an anonymous adapter that reads its component, mostly through a management helper, and boxes the
 * counts as Long. Setters should run before the adapters are created, because most helpers are
 * bound to the component present at that moment.
 */
package com.coremedia.objectserver.snmp;

import com.coremedia.objectserver.beans.AbstractContentBeanFactory;
import com.coremedia.objectserver.beans.ContentBeanFactoryManagement;
import com.coremedia.objectserver.dataviews.AbstractDataViewFactory;
import com.coremedia.objectserver.dataviews.DataViewFactoryManagement;
import com.coremedia.objectserver.snmp.mibgen.COREMEDIA_CAP_OBJECTSERVER_MIB;
import com.coremedia.objectserver.snmp.mibgen.ContentBeanFactoryMBean;
import com.coremedia.objectserver.snmp.mibgen.ContentBeanFactoryMeta;
import com.coremedia.objectserver.snmp.mibgen.DataViewFactoryMBean;
import com.coremedia.objectserver.snmp.mibgen.DataViewFactoryMeta;
import com.coremedia.objectserver.snmp.mibgen.LinkFormatterMBean;
import com.coremedia.objectserver.snmp.mibgen.LinkFormatterMeta;
import com.coremedia.objectserver.snmp.mibgen.RequestStatisticsMeta;
import com.coremedia.objectserver.snmp.mibgen.ViewDispatcherMBean;
import com.coremedia.objectserver.snmp.mibgen.ViewDispatcherMeta;
import com.coremedia.objectserver.view.RepositoryViewDispatcher;
import com.coremedia.objectserver.view.ViewDispatcherManagement;
import com.coremedia.objectserver.web.RequestStatisticsMBean;
import com.coremedia.objectserver.web.links.LinkFormatter;
import com.coremedia.objectserver.web.links.LinkFormatterManagement;

import java.util.Arrays;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The 'CAP ObjectServer'-specific part of the application mib.
 */
public class COREMEDIA_CAP_OBJECTSERVER_MIB_Impl extends COREMEDIA_CAP_OBJECTSERVER_MIB
{
  /**
   * Each of these five fields is checked for null by its matching create…MetaNode override, so
   * leaving one unset only suppresses that group's node.
   */
  LinkFormatter linkFormatter;
  AbstractContentBeanFactory contentBeanFactory;
  RepositoryViewDispatcher viewDispatcher;
  /**
   * Unlike the other components, this one is not bound into a helper: the request statistics
   * adapter reads the field on every getter call, so replacing it later changes what that adapter
   * reports.
   */
  RequestStatisticsMBean requestStatistics;
  AbstractDataViewFactory dataViewFactory;

  public LinkFormatter getLinkFormatter()
  {
    return linkFormatter;
  }

  public void setLinkFormatter(final LinkFormatter linkFormatter)
  {
    this.linkFormatter = linkFormatter;
  }

  public AbstractContentBeanFactory getContentBeanFactory()
  {
    return contentBeanFactory;
  }

  public void setContentBeanFactory(final AbstractContentBeanFactory contentBeanFactory)
  {
    this.contentBeanFactory = contentBeanFactory;
  }

  public RepositoryViewDispatcher getViewDispatcher()
  {
    return viewDispatcher;
  }

  public void setViewDispatcher(final RepositoryViewDispatcher viewDispatcher)
  {
    this.viewDispatcher = viewDispatcher;
  }

  public RequestStatisticsMBean getRequestStatistics()
  {
    return requestStatistics;
  }

  public void setRequestStatistics(final RequestStatisticsMBean requestStatistics)
  {
    this.requestStatistics = requestStatistics;
  }

  public AbstractDataViewFactory getDataViewFactory()
  {
    return dataViewFactory;
  }

  public void setDataViewFactory(final AbstractDataViewFactory dataViewFactory)
  {
    this.dataViewFactory = dataViewFactory;
  }

  /**
   * With no statistics bean set this answers null; otherwise the base class builds the node from
   * the same four arguments.
   */
  protected RequestStatisticsMeta createRequestStatisticsMetaNode(final String groupName,
                                                                  final String groupOid,
                                                                  final ObjectName objname,
                                                                  final MBeanServer server)
  {
    return requestStatistics == null ? null : super.createRequestStatisticsMetaNode(groupName, groupOid, objname,
            server);
  }

  /**
   * Same guard for the data view factory group: null factory gives a null node, otherwise the call
   * is delegated unchanged.
   */
  protected DataViewFactoryMeta createDataViewFactoryMetaNode(final String groupName, final String groupOid,
                                                              final ObjectName objname,
                                                              final MBeanServer server)
  {
    return dataViewFactory == null ? null : super.createDataViewFactoryMetaNode(groupName, groupOid, objname, server);
  }

  /**
   * Content bean factory group is built only when a factory has been set.
   */
  protected ContentBeanFactoryMeta createContentBeanFactoryMetaNode(final String groupName, final String groupOid,
                                                                    final ObjectName objname,
                                                                    final MBeanServer server)
  {
    return contentBeanFactory == null ? null : super.createContentBeanFactoryMetaNode(groupName, groupOid, objname,
            server);
  }

  /**
   * View dispatcher group follows the same null check before delegating to the base class.
   */
  protected ViewDispatcherMeta createViewDispatcherMetaNode(final String groupName, final String groupOid,
                                                            final ObjectName objname,
                                                            final MBeanServer server)
  {
    return viewDispatcher == null ? null : super.createViewDispatcherMetaNode(groupName, groupOid, objname, server);
  }

  /**
   * Link formatter group is skipped, by returning null, until setLinkFormatter has supplied a
   * formatter.
   */
  protected LinkFormatterMeta createLinkFormatterMetaNode(final String groupName, final String groupOid,
                                                          final ObjectName objname,
                                                          final MBeanServer server)
  {
    return linkFormatter == null ? null : super.createLinkFormatterMetaNode(groupName, groupOid, objname, server);
  }

  protected Object createRequestStatisticsMBean(final String groupName, final String groupOid, final ObjectName objname,
                                                final MBeanServer server)
  {
    // Each getter boxes the current counter as a Long; the error count comes from getErrors and
    // the request count from getRequests.
    return new com.coremedia.objectserver.snmp.mibgen.RequestStatisticsMBean()
    {
      public Long getTotalRequestTime()
      {
        return new Long(requestStatistics.getTotalRequestTime());
      }

      public Long getRequestErrorCount()
      {
        return new Long(requestStatistics.getErrors());
      }

      public Long getRequestCount()
      {
        return new Long(requestStatistics.getRequests());
      }
    };
  }

  protected Object createDataViewFactoryMBean(final String groupName, final String groupOid,
                                              final ObjectName objname,
                                              final MBeanServer server)
  {
    return new DataViewFactoryMBean()
    {
      // One management helper per adapter; the instance initializer hands it the data view factory
      // present when the adapter is created, so a later setDataViewFactory does not reach an
      // adapter that already exists.
      DataViewFactoryManagement dvm = new DataViewFactoryManagement();

      {
        dvm.setDataViewFactory(dataViewFactory);
      }


      public Long getDataViewCacheCount()
      {
        return new Long(dvm.getNumberOfCachedDataViews());
      }

      public Long getDataViewInvalidationCount()
      {
        return new Long(dvm.getNumberOfInvalidatedDataViews());
      }

      public Long getDataViewEvictionCount()
      {
        return new Long(dvm.getNumberOfEvictedDataViews());
      }

      // The load count is taken from the number of computed data views.
      public Long getDataViewLoadCount()
      {
        return new Long(dvm.getNumberOfComputedDataViews());
      }

      public Long getDataViewLookupCount()
      {
        return new Long(dvm.getNumberOfDataViewLookups());
      }

    };
  }

  protected Object createContentBeanFactoryMBean(final String groupName, final String groupOid, final ObjectName objectName,
                                                 final MBeanServer mBeanServer)
  {
    return new ContentBeanFactoryMBean()
    {
      // Bound like the data view helper: the content bean factory is captured when this adapter is
      // constructed, and both counts are read through the helper on each call.
      ContentBeanFactoryManagement cbfm = new ContentBeanFactoryManagement();

      {
        cbfm.setContentBeanFactory(contentBeanFactory);
      }

      public Long getBeanCreationCount()
      {
        return new Long(cbfm.getNumberOfCreatedBeans());
      }

      public Long getLookupFailureCount()
      {
        return new Long(cbfm.getNumberOfLookupFailures());
      }

    };
  }

  protected Object createViewDispatcherMBean(final String groupName, final String groupOid, final ObjectName objname,
                                             final MBeanServer server)
  {
    return new ViewDispatcherMBean()
    {
      // Captures the view dispatcher present at construction; the description is passed through as
      // a String, while only the lookup count is boxed.
      ViewDispatcherManagement vdm = new ViewDispatcherManagement();

      {
        vdm.setViewDispatcher(viewDispatcher);
      }

      public String getViewDispatcherDescription()
      {
        return vdm.getDescription();
      }

      public Long getViewLookupCount()
      {
        return new Long(vdm.getNumberOfLookups());
      }

    };
  }

  protected Object createLinkFormatterMBean(final String groupName, final String groupOid, final ObjectName objname,
                                            final MBeanServer server)
  {
    return new LinkFormatterMBean()
    {
      // The link formatter is likewise fixed at adapter creation.
      LinkFormatterManagement lfm = new LinkFormatterManagement();

      {
        lfm.setLinkFormatter(linkFormatter);
      }

      public String getLinkFormatterConfiguration()
      {

        // Wraps the helper's scheme result with Arrays.asList so that the attribute is that list's
        // toString form; for an object array holding A and B this gives "[A, B]".
        return Arrays.asList(lfm.getSchemes()).toString();
      }

    };
  }
}

package com.coremedia.objectserver.jmx;

import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.ManagementTestContext;
import com.coremedia.objectserver.beans.GenericContentBean;
import com.coremedia.objectserver.beans.SimpleContentBeanFactory;
import com.coremedia.objectserver.dataviews.AbstractDataViewFactory;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.support.RequestHandledEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The management context over the test's source beans, read and driven by a JMX client in the
 * same process through the remote connector.
 */
public class JmxRemoteConnectorServerTest {
  private static ConfigurableApplicationContext context;
  private static JMXConnector connector;

  @BeforeClass
  public static void start() throws Exception {
    int port = ManagementTestContext.freeTcpPort();
    context = ManagementTestContext.start(port, ManagementTestContext.freeUdpPort(), ManagementTestContext.freeUdpPort());
    connector = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/objectserver"));
  }

  @AfterClass
  public static void stop() throws Exception {
    connector.close();
    context.close();
  }

  @Test
  public void readsLiveFiguresAndActsOnTheBeans() throws Exception {
    MBeanServerConnection jmx = connector.getMBeanServerConnection();

    SimpleContentBeanFactory factory = (SimpleContentBeanFactory)context.getBean("contentBeanFactory");
    factory.setImplementation("Document_", GenericContentBean.class);
    factory.createBeanFor(((ContentRepository)context.getBean("repository")).getChild("/news/hello"));
    assertEquals(1, jmx.getAttribute(new ObjectName("objectserver:type=ContentBeanFactory"), "NumberOfCreatedBeans"));

    ObjectName statistics = new ObjectName("objectserver:type=RequestStatistics");
    context.publishEvent(new RequestHandledEvent(this, null, null, 5));
    assertEquals(1, jmx.getAttribute(statistics, "Requests"));
    assertEquals(5L, jmx.getAttribute(statistics, "TotalRequestTime"));
    jmx.invoke(statistics, "reset", null, null);
    assertEquals(0, jmx.getAttribute(statistics, "Requests"));

    jmx.invoke(new ObjectName("objectserver:type=DataViewFactory"), "setCacheSize", new Object[]{"Article", 7},
            new String[]{String.class.getName(), int.class.getName()});
    assertEquals(7, ((AbstractDataViewFactory)context.getBean("dataViewFactory")).getCacheSizes().get("Article"));

    assertEquals(1, ((String[])jmx.getAttribute(new ObjectName("objectserver:type=IdProvider"), "Schemes")).length);
    assertTrue(((String[])jmx.getAttribute(new ObjectName("objectserver:type=LinkFormatter"), "Schemes"))[0].contains("ContentLinkScheme"));
    ObjectName viewDispatcher = new ObjectName("objectserver:type=ViewDispatcher");
    assertEquals("Repositories: []", jmx.getAttribute(viewDispatcher, "Description"));
    jmx.invoke(viewDispatcher, "reloadViews", null, null);
  }
}

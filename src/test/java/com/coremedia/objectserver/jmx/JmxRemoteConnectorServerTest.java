/*
 * Starts the example web application once for the class, with an overlay folder, and connects a
 * JMX client to its RMI connector. It then drives the exposed MBeans while sending HTTP requests
 * to the server. The single test depends on its order of steps. The request counter is checked
 * right after the first request. Data view cache figures are read before and after reload and
 * resizing. The template written into the overlay only takes effect after reloadViews. stop closes
 * the JMX connector before stopping the server.
 */
package com.coremedia.objectserver.jmx;

import com.coremedia.objectserver.example.beans.ArticleImpl;
import com.coremedia.objectserver.web.ExampleServer;

import java.io.File;
import java.nio.file.Files;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The running example web application, read and driven by a JMX client through its remote
 * connector.
 */
public class JmxRemoteConnectorServerTest {
  /** A template that the example lacks, put into a folder that overlays src/main/webapp. */
  private static final File TEMPLATE = new File(
          "target/jmx-overlay/WEB-INF/templates/com.coremedia.objectserver.example.beans/Image.teaser.jsp");

  private static ExampleServer example;
  private static JMXConnector connector;

  @BeforeClass
  public static void start() throws Exception {
    // A template left from an earlier run is deleted so the first teaser request still fails with
    // 500.
    TEMPLATE.delete();
    TEMPLATE.getParentFile().mkdirs();
    example = new ExampleServer(ExampleServer.freeUdpPort(), "target/jmx-overlay");
    // The connector URL is built from the example's jmxPort, with the path /objectserver.
    connector = JMXConnectorFactory.connect(new JMXServiceURL(
            "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + example.jmxPort + "/objectserver"));
  }

  @AfterClass
  public static void stop() throws Exception {
    connector.close();
    example.stop();
  }

  @Test
  public void readsLiveFiguresAndActsOnTheBeans() throws Exception {
    MBeanServerConnection jmx = connector.getMBeanServerConnection();
    ObjectName statistics = new ObjectName("objectserver:type=RequestStatistics");
    ObjectName dataViews = new ObjectName("objectserver:type=DataViewFactory");
    ObjectName viewDispatcher = new ObjectName("objectserver:type=ViewDispatcher");

    assertEquals(200, example.get("/content/10").status);
    // Exactly one request has been counted since start, so this check must come before any other
    // request in the test.
    assertEquals(1, jmx.getAttribute(statistics, "Requests"));
    assertTrue((Integer)jmx.getAttribute(new ObjectName("objectserver:type=ContentBeanFactory"), "NumberOfCreatedBeans") > 0);
    assertTrue((Long)jmx.getAttribute(viewDispatcher, "NumberOfLookups") > 0);
    // The id provider reports thirteen schemes; adding or removing a scheme changes this count.
    assertEquals(13, ((String[])jmx.getAttribute(new ObjectName("objectserver:type=IdProvider"), "Schemes")).length);
    assertTrue(((String[])jmx.getAttribute(new ObjectName("objectserver:type=LinkFormatter"), "Schemes"))[0].contains("ContentLinkScheme"));
    jmx.invoke(statistics, "reset", null, null);
    assertEquals(0, jmx.getAttribute(statistics, "Requests"));

    // the example's cache size keeps the article's data view; reload and a size of 0 drop it
    example.get("/content/11");
    // The first request to content 11 computes its data view; the second must be served from
    // cache, leaving the count unchanged.
    long computed = (Long)jmx.getAttribute(dataViews, "NumberOfComputedDataViews");
    example.get("/content/11");
    assertEquals(computed, jmx.getAttribute(dataViews, "NumberOfComputedDataViews"));
    assertTrue((Long)jmx.getAttribute(dataViews, "NumberOfCachedDataViews") > 0);
    // reload drops the cached views, so the next request computes the article's view once more,
    // giving computed + 1.
    jmx.invoke(dataViews, "reload", null, null);
    assertEquals(200, example.get("/content/11").status);
    assertEquals(computed + 1, jmx.getAttribute(dataViews, "NumberOfComputedDataViews"));
    // The signature array must name String and int for the operation to resolve; a size of 0 for
    // ArticleImpl leaves no data views cached.
    jmx.invoke(dataViews, "setCacheSize", new Object[]{ArticleImpl.class.getName(), 0},
            new String[]{String.class.getName(), int.class.getName()});
    assertEquals(0L, jmx.getAttribute(dataViews, "NumberOfCachedDataViews"));

    // a template added while running is found after reloadViews
    assertEquals(500, example.get("/content/20?view=teaser").status);
    Files.writeString(TEMPLATE.toPath(), "<div class=\"teaser\">image</div>");
    // Writing the file alone does not help; the dispatcher only finds the new template after
    // reloadViews.
    assertEquals(500, example.get("/content/20?view=teaser").status);
    jmx.invoke(viewDispatcher, "reloadViews", null, null);
    assertEquals(200, example.get("/content/20?view=teaser").status);
  }
}

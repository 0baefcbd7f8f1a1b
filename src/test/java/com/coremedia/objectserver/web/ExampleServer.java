package com.coremedia.objectserver.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.StatisticsHandler;
import org.eclipse.jetty.util.log.Logger;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

/**
 * Runs the example web application (src/main/webapp) in Jetty on a free port, with its JMX and SNMP
 * management on free ports too, handed over as the system properties that WEB-INF/management.xml
 * reads.
 */
public class ExampleServer {
  private final Server server;
  private final WebAppContext webapp;
  private final StatisticsHandler statistics = new StatisticsHandler();
  /** The URL of the dispatcher servlet. */
  public final String base;
  public final int jmxPort;
  public final int snmpPort;
  /** What the web application wrote to the servlet context log. */
  public final List<String> contextLog = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Starts it with its traps going to 127.0.0.1:trapPort; files in the overlay folder, if given,
   * come before those of src/main/webapp.
   */
  public ExampleServer(int trapPort, String... overlay) throws Exception {
    jmxPort = freeTcpPort();
    snmpPort = freeUdpPort();
    server = new Server(new InetSocketAddress("localhost", 0));
    // JSP support comes in through its servlet container initializer
    Configuration.ClassList.setServerDefault(server).addBefore(
            JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
    webapp = new WebAppContext("src/main/webapp", "/");
    if (overlay.length > 0) {
      webapp.setBaseResource(new ResourceCollection(new String[]{overlay[0], "src/main/webapp"}));
    }
    webapp.setParentLoaderPriority(true);
    // the JSTL tag library descriptors are in a jar of the class path
    webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/standard-[^/]*\\.jar$");
    webapp.setLogger((Logger)Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[]{Logger.class},
            (proxy, method, args) -> {
              if (args != null && args.length > 0 && args[0] instanceof String) {
                contextLog.add((String)args[0]);
              }
              return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }));
    statistics.setHandler(webapp);
    server.setHandler(statistics);
    System.setProperty("management.jmx.port", String.valueOf(jmxPort));
    System.setProperty("management.snmp.port", String.valueOf(snmpPort));
    System.setProperty("management.snmp.trapPort", String.valueOf(trapPort));
    try {
      server.start();
    }
    finally {
      System.clearProperty("management.jmx.port");
      System.clearProperty("management.snmp.port");
      System.clearProperty("management.snmp.trapPort");
    }
    base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/servlet";
  }

  public void stop() throws Exception {
    server.stop();
  }

  /** A bean of the dispatcher servlet's context. */
  public Object getBean(String name) {
    return ((WebApplicationContext)webapp.getServletContext().getAttribute(
            FrameworkServlet.SERVLET_CONTEXT_PREFIX + "objectserver")).getBean(name);
  }

  /**
   * A GET of the path below the servlet, with an optional header name and value; redirects are not
   * followed. It returns once the whole answer has come and the request has been handled.
   */
  public Response get(String path, String... header) throws IOException, InterruptedException {
    HttpURLConnection connection = (HttpURLConnection)new URL(base + path).openConnection();
    connection.setInstanceFollowRedirects(false);
    if (header.length > 0) {
      connection.setRequestProperty(header[0], header[1]);
    }
    Response response = new Response();
    response.connection = connection;
    response.status = connection.getResponseCode();
    InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      in.transferTo(body);
      in.close();
    }
    awaitHandled();
    response.body = body.toString("ISO-8859-1");
    return response;
  }

  public static class Response {
    public HttpURLConnection connection;
    public int status;
    public String body;
  }

  /**
   * Waits until no request is being handled: the answer can come before the dispatcher servlet has
   * finished and counted the request.
   */
  public void awaitHandled() throws InterruptedException {
    for (int i = 0; i < 500 && statistics.getRequestsActive() > 0; i++) {
      Thread.sleep(10);
    }
  }

  private static int freeTcpPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  public static int freeUdpPort() throws IOException {
    try (DatagramSocket socket = new DatagramSocket(0)) {
      return socket.getLocalPort();
    }
  }
}

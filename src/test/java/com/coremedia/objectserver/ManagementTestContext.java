package com.coremedia.objectserver;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Starts WEB-INF/management.xml over the source beans of management-sources.xml, on the given
 * ports, which it hands over as the system properties that management.xml reads.
 */
public class ManagementTestContext {
  public static ConfigurableApplicationContext start(int jmxPort, int snmpPort, int trapPort) {
    System.setProperty("management.jmx.port", String.valueOf(jmxPort));
    System.setProperty("management.snmp.port", String.valueOf(snmpPort));
    System.setProperty("management.snmp.trapPort", String.valueOf(trapPort));
    try {
      return new FileSystemXmlApplicationContext(new String[]{
              "classpath:com/coremedia/objectserver/management-sources.xml", "file:src/main/webapp/WEB-INF/management.xml"});
    }
    finally {
      System.clearProperty("management.jmx.port");
      System.clearProperty("management.snmp.port");
      System.clearProperty("management.snmp.trapPort");
    }
  }

  public static int freeTcpPort() throws IOException {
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

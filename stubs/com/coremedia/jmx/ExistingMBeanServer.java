/* Stand-in for the JMX library's ExistingMBeanServer: Spring's MBeanServerFactoryBean, locating a running server first. */
package com.coremedia.jmx;

import org.springframework.jmx.support.MBeanServerFactoryBean;

public class ExistingMBeanServer extends MBeanServerFactoryBean {

  public ExistingMBeanServer() {
    setLocateExistingServerIfPossible(true);
  }
}

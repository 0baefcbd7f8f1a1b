/* Stand-in for the JMX library's NewMBeanServer: Spring's MBeanServerFactoryBean creates the server. */
package com.coremedia.jmx;

import org.springframework.jmx.support.MBeanServerFactoryBean;

public class NewMBeanServer extends MBeanServerFactoryBean {
}

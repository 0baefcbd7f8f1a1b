/* Stand-in for the JMX library's JmxRemoteConnectorServer: Spring's ConnectorServerFactoryBean does the work. */
package com.coremedia.jmx;

import org.springframework.jmx.support.ConnectorServerFactoryBean;

public class JmxRemoteConnectorServer extends ConnectorServerFactoryBean {
}

/* Stand-in for the JMX library's MBeanPublisher: Spring's MBeanExporter does the work. */
package com.coremedia.jmx;

import org.springframework.jmx.export.MBeanExporter;

public class MBeanPublisher extends MBeanExporter {
}

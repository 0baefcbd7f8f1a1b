/* Stand-in for the logging library's Log4jConfigListener: Spring's listener, also giving ServletContextAppender its context. */
package com.coremedia.logging;

import javax.servlet.ServletContextEvent;

/**
 * Configures log4j like Spring's listener. The servlet context is made known to
 * {@link ServletContextAppender} first, so appenders configured by it can write from the start.
 */
public class Log4jConfigListener extends org.springframework.web.util.Log4jConfigListener {

  public void contextInitialized(ServletContextEvent event) {
    ServletContextAppender.setServletContext(event.getServletContext());
    super.contextInitialized(event);
  }

  public void contextDestroyed(ServletContextEvent event) {
    super.contextDestroyed(event);
    ServletContextAppender.setServletContext(null);
  }
}

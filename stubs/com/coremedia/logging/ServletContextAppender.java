/* Stand-in for the logging library's ServletContextAppender: a log4j appender writing to the servlet context log. */
package com.coremedia.logging;

import javax.servlet.ServletContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Writes each event, formatted by the layout, to the log of the servlet context that
 * {@link Log4jConfigListener} made known. Without one, the error handler reports it.
 */
public class ServletContextAppender extends AppenderSkeleton {
  private static volatile ServletContext servletContext;

  static void setServletContext(ServletContext context) {
    servletContext = context;
  }

  protected void append(LoggingEvent event) {
    ServletContext context = servletContext;
    if (context == null) {
      errorHandler.error("No servlet context to log to for appender " + name);
      return;
    }
    String message = layout.format(event);
    ThrowableInformation info = event.getThrowableInformation();
    if (info != null && layout.ignoresThrowable()) {
      context.log(message, info.getThrowable());
    } else {
      context.log(message);
    }
  }

  public boolean requiresLayout() {
    return true;
  }

  public void close() {
    closed = true;
  }
}

package com.coremedia.objectserver.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * Reacts on exceptions by changing the self/view combination to render the
 * occuring exception.
 */
public class ViewingHandlerExceptionResolver implements HandlerExceptionResolver,
                                                        InitializingBean {
  private String loggerName = getClass().getName();
  private Log logger;

  private String view;

  /**
   * "loggerName" (javabean property) [optional]
   * <br>Explicitly define the log category that handler exceptions should be
   * logged with at info level instead of the default log category
   * (which is the fully qualified class name of this exception resolver class).
   */
  public void setLoggerName(String loggerName) {
    this.loggerName = loggerName;
  }

  /**
   * the view that sould be used instead of the resolved view to display the
   * exception
   */
  public void setView(String view) {
    this.view = view;
  }

  /**
   * Must run before resolveException. Until then the logger is null and resolving throws
   * NullPointerException.
   */
  public void afterPropertiesSet() throws Exception {
    this.logger = LogFactory.getLog(this.loggerName);
  }

  /**
   * Log the exception and render it as self, using the configured view if set.
   */
  public ModelAndView resolveException(HttpServletRequest request,
                                       HttpServletResponse response,
                                       Object handler,
                                       Exception ex) {

    // The exception is logged at info level only, in the category named by loggerName.
    if (logger.isInfoEnabled()) {
      logger.info("Error while handling " + request.getRequestURI(), ex);
    }

    ModelAndView mav = ControllerUtils.createModelAndView();
    // The exception itself becomes self, so views for exception types render it. A null view keeps
    // the default view for that self.
    ControllerUtils.setSelf(mav, ex);
    if (view != null) {
      ControllerUtils.setView(mav, view);
    }

    return mav;
  }
}

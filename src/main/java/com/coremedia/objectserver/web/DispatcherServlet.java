package com.coremedia.objectserver.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.core.OrderComparator;
import org.springframework.web.servlet.View;

/**
 * This DispatcherServlet is extended by the support of {@link ModelAwareViewResolver}.
 * It registers the current servlet and the base URI with the {@link HttpServletRequest}
 * via {@link ViewUtils} before dispatching.
 *
 * @see ViewUtils
 */
public class DispatcherServlet extends com.coremedia.springframework.web.servlet.DispatcherServlet {
  private List modelAwareViewResolvers;

  //--- framework ------------------------------------------------

  protected void initFrameworkServlet() throws ServletException, BeansException {
    // Runs after super so the web application context is available for the bean lookup.
    super.initFrameworkServlet();
    initModelAwareViewResolvers();
  }

  private void initModelAwareViewResolvers() {
    // Find all model aware view resolvers in the bean factory, including ancestors.
    Map matchingBeans = BeanFactoryUtils.beansOfTypeIncludingAncestors(getWebApplicationContext(), ModelAwareViewResolver.class, true, false);
    // Having no resolvers is only logged. Every lookup then goes to the standard resolvers.
    if (matchingBeans.size() == 0) {
      if (logger.isWarnEnabled()) {
        logger.warn("No ViewResolver instances of type " + ModelAwareViewResolver.class.getName() + " found");
      }
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("Found " + ModelAwareViewResolver.class.getName() + " instances: " + matchingBeans.values());
      }
    }
    // We keep ViewResolvers in sorted order
    this.modelAwareViewResolvers = new ArrayList(matchingBeans.values());
    // Sorted by Ordered/Order, so a lower order value is asked first.
    Collections.sort(modelAwareViewResolvers, new OrderComparator());
  }

  protected void doDispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Set before dispatch, so controllers and views can read the servlet and base URI from the
    // request.
    ViewUtils.setServlet(request, this);
    ViewUtils.setBaseUri(request, false);
    super.doDispatch(request, response);
  }

  protected View resolveViewName(String viewName, Map model, Locale locale, HttpServletRequest request) throws Exception {
    // The first non-null view from the model-aware resolvers wins. Only when all return null are
    // the standard resolvers consulted.
    for (Iterator it = modelAwareViewResolvers.iterator(); it.hasNext();) {
      ModelAwareViewResolver viewResolver = (ModelAwareViewResolver)it.next();
      View view = viewResolver.resolveViewName(viewName, model, locale, request);
      if (view != null) {
        return view;
      }
    }
    return super.resolveViewName(viewName, model, locale, request);
  }
}

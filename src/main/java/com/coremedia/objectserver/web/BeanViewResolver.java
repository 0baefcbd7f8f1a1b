/*
 * Resolves view names into BeanView instances for models whose "self" entry holds the object to
 * render; for any other model it returns null, so later resolvers in the chain can try. Each
 * resolution builds a fresh view, maps the name "DEFAULT" to a null view name, hands over the
 * application context and copies the configured model attributes onto the view as static
 * attributes. A ModelAwareViewDispatcher among those attributes is wrapped so that nested view
 * lookups see the current request's model together with their own self and view name.
 */
package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.ModelAwareViewDispatcher;
import com.coremedia.objectserver.view.ViewDispatcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.AbstractView;

/**
 * View resolver for beans.
 * <p/>
 * It is responsible only for models containing a "self" entry,
 * the business object which is the view focus.
 *
 */
public class BeanViewResolver implements Ordered, ModelAwareViewResolver, ApplicationContextAware {

  public static final String DEFAULT_VIEW = "DEFAULT";

  static final Log log = LogFactory.getLog(BeanViewResolver.class);

  // --- fields --------------------------------------------------------------

  private ApplicationContext applicationContext;
  private Map modelAttributes = new HashMap();
  /**
   * Integer.MIN_VALUE is the highest precedence under Spring's Ordered, so this resolver is asked
   * before the others unless reconfigured.
   */
  private int order = Integer.MIN_VALUE;  // default highest precedence

  // --- getter/setter -------------------------------------------------------

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public Map getModelAttributes() {
    // Callers get a read-only view of the map; changes go through setModelAttributes.
    return Collections.unmodifiableMap(modelAttributes);
  }

  public void setModelAttributes(Map modelAttributes) {
    // The given map is copied, so later changes to the caller's map do not reach the views.
    this.modelAttributes = new HashMap(modelAttributes);
  }

  // --- ApplicationContextAware -------------

  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  // --- ModelAwareViewResolver ----------------------------------------------

  protected boolean isResponsibleFor(String viewName, Map model, Locale locale, HttpServletRequest request) {
    return isResponsibleFor(viewName, model, locale);
  }

  /**
   * WARNING: don't override this implementation unless you know what you're doing.
   */
  protected boolean isResponsibleFor(String viewName, Map model, Locale locale) {
    // Only the presence of the "self" key counts, even with a null value; the view name and locale
    // play no part.
    return model!=null && model.containsKey("self");
  }

  public View resolveViewName(String viewName, Map model, Locale locale, HttpServletRequest request) throws Exception {
    if (!isResponsibleFor(viewName, model, locale, request)) {
      return null;
    }

    return resolveResponsibleViewName(viewName, model, locale);
  }

  protected View resolveResponsibleViewName(String viewName, Map model, Locale locale) throws Exception {
    // For viewName "DEFAULT" the view receives null, while setBeanName below still gets the name
    // "DEFAULT".
    String actualViewName = DEFAULT_VIEW.equals(viewName) ? null : viewName;
    AbstractView result = createView(actualViewName);

    result.setApplicationContext(applicationContext);
    result.setBeanName(viewName);

    if (modelAttributes != null) {
      for (Iterator i = modelAttributes.entrySet().iterator(); i.hasNext();) {
        Map.Entry entry = (Map.Entry) i.next();
        String attributeName = (String) entry.getKey();
        Object value = entry.getValue();
        // Only the view dispatcher attribute is wrapped, and only when it is model aware; the
        // adapter captures this request's model, so the view built here belongs to this request
        // alone.
        if (ViewUtils.VIEWDISPATCHER.equals(attributeName) && value instanceof ModelAwareViewDispatcher) {
          value = new ModelAwareViewDispatcherAdapter((ModelAwareViewDispatcher) value, model);
        }
        result.addStaticAttribute(attributeName, value);

        if (log.isDebugEnabled()) {
          log.debug("Exported \"" + attributeName + "\"=\"" + value);
        }
      }
    }

    return result;
  }

  /**
   * Create the view object.
   *
   * @param actualViewName the view name, or null if DEFAULT_VIEW
   * @return a new view object, never null
   */
  protected AbstractView createView(String actualViewName) {
    return new BeanView(actualViewName);
  }

  // ---- private inner class -----------------------------------

  private static class ModelAwareViewDispatcherAdapter implements ViewDispatcher {
    private final ModelAwareViewDispatcher delegate;
    private final Map model;

    public ModelAwareViewDispatcherAdapter(ModelAwareViewDispatcher delegate, Map model) {
      this.delegate = delegate;
      this.model = model;
    }

    public com.coremedia.objectserver.view.View getView(Object self, String viewName) {
      // The captured request model is copied in before setSelf, so the nested object given here is
      // set after those entries and is what the delegate sees as self.
      ModelAndView mv = ControllerUtils.createModelAndView(viewName);
      ControllerUtils.addAllParameters(mv, model);
      ControllerUtils.setSelf(mv, self);
      return delegate.getView(self, mv.getModel(), viewName);
    }

    public String toString() {
      return delegate.toString();
    }

  }

}

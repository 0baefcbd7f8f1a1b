package com.coremedia.objectserver.web;

import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.ids.IdProvider;

import hox.util.servlet.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

/**
 * Some static utility functions for use in controllers.
 *
 * @see hox.util.servlet.RequestUtil
 */
public class ControllerUtils {

  /**
   * Slightly improved version of request.getPathInfo().
   *
   * @throws NullPointerException if request is <code>null</code>
   */
  public static String getPathInfo(HttpServletRequest request) {
    if (request == null) throw new NullPointerException("request");
    // Within an include, this attribute holds the included path, while getPathInfo() still returns
    // the outer request's path.
    String pathInfo = (String) request.getAttribute("javax.servlet.include.path_info");
    if (pathInfo == null) {
      pathInfo = request.getPathInfo();
    }
    return pathInfo;
  }

  /**
   * Returns the query string of the specified request. If the request is an
   * included request then the include query string is returned, otherwise
   * the received query string is returned.
   * @throws NullPointerException if request is <code>null</code>
   */
  public static String getQuery(HttpServletRequest request) {
    if (request == null) throw new NullPointerException("request");
    // The include attribute takes precedence, so an included request sees its own query string.
    String queryString = (String) request.getAttribute("javax.servlet.include.query_string");
    if (queryString == null) {
      queryString = request.getQueryString();
    }
    return queryString;
  }

  /**
   * Extracts parameter names and their values from the given HTTP request.
   *
   * @throws NullPointerException if request is <code>null</code>
   */
  public static Map parseParameters(HttpServletRequest request) {
    return parseParameters(getQuery(request));
  }

  /**
   * Extracts parameter names and their values from the given HTTP request.
   *
   * @throws NullPointerException if request is <code>null</code>
   */
  public static List parseParameterList(HttpServletRequest request) {
    return parseParameterList(getQuery(request));
  }

  /**
   * Extracts parameter names and their values from the given HTTP query string.
   */
  public static Map parseParameters(String query) {
    // The list alternates name and value. Consecutive items are taken as one pair.
    List list = parseParameterList(query);
    HashMap result = new HashMap(list.size());
    for (Iterator i = list.iterator(); i.hasNext();) {
      String key = (String) i.next();
      String value = (String) i.next();
      // With duplicate names the last value wins. Values may be null, for example for "key=".
      result.put(key, value);
    }
    return result;
  }

  /**
   * Extracts parameter names and their values from the given HTTP query string.
   * A List is use to easily process empty <code>key=</code> values.
   *
   * @param query an HTTP request query string, may be <code>null</code>
   * @return a list with alternating name/value pairs, a value may be <code>null</code>
   */
  public static List parseParameterList(String query) {
    // A null query gives an empty mutable list, so callers always get a list back.
    return query == null ? new ArrayList(0) : RequestUtil.parseParameters(query);
  }


  /**
   * Returns a redirect {@link org.springframework.web.servlet.ModelAndView} for the given object using the given view.
   */
  public static ModelAndView redirectTo(Object bean, String view) {
    ModelAndView result = viewOf(bean, view);
    // The redirect flag is added as a model entry next to "self".
    result.addObject(ViewUtils.REDIRECT, Boolean.TRUE);
    return result;
  }

  /**
   * Returns a redirect {@link org.springframework.web.servlet.ModelAndView} for the given object.
   */
  public static ModelAndView redirectTo(Object bean) {
    // A null view is stored as "DEFAULT".
    return redirectTo(bean, null);
  }

  /**
   * Returns a {@link org.springframework.web.servlet.ModelAndView} for the given object using the given view.
   */
  public static ModelAndView viewOf(Object bean, String view) {
    ModelAndView result = createModelAndView(view);
    // Throws NullPointerException for a null bean.
    setSelf(result, bean);
    return result;
  }

  /**
   * Returns a {@link org.springframework.web.servlet.ModelAndView} for the given object.
   */
  public static ModelAndView viewOf(Object bean) {
    return viewOf(bean, null);
  }

  /**
   * Returns a {@link org.springframework.web.servlet.ModelAndView} with default view and empty model.
   */
  public static ModelAndView createModelAndView() {
    return createModelAndView(null);
  }

  /**
   * Returns a {@link org.springframework.web.servlet.ModelAndView} for the given view name and an empty model.
   */
  public static ModelAndView createModelAndView(String viewName) {
    // "DEFAULT" stands for the default view. getViewName maps it back to null.
    return new ModelAndView(viewName == null ? "DEFAULT" : viewName);
  }

  /**
   * Sets the view of the given {@link org.springframework.web.servlet.ModelAndView} to specified view name.
   *
   * @throws NullPointerException if modelAndView is <code>null</code>
   */
  public static void setView(ModelAndView modelAndView, String viewName) {
    if (modelAndView == null) throw new NullPointerException("modelAndView");
    // Null is stored as "DEFAULT", the same as in createModelAndView.
    modelAndView.setViewName(viewName == null ? "DEFAULT" : viewName);
  }

  /**
   * Gets the view name of the given {@link org.springframework.web.servlet.ModelAndView}. In contrast to
   * {@link org.springframework.web.servlet.ModelAndView#getViewName()} this method returns null for a default
   * view.
   *
   * @return the view or <code>null</code>
   * @throws NullPointerException if modelAndView is <code>null</code>
   */
  public static String getViewName(ModelAndView modelAndView) {
    if (modelAndView == null) throw new NullPointerException("modelAndView");
    String viewName = modelAndView.getViewName();
    // A view that was really named "DEFAULT" cannot be told apart from the default view and also
    // reads back as null.
    return "DEFAULT".equals(viewName) ? null : viewName;
  }

  /**
   * Sets the self bean of the given {@link org.springframework.web.servlet.ModelAndView} to the given
   * object.
   *
   * @throws NullPointerException if modelAndView is <code>null</code>
   * @throws NullPointerException if self is <code>null</code>
   */
  public static void setSelf(ModelAndView modelAndView, Object self) {
    if (modelAndView == null) throw new NullPointerException("modelAndView");
    if (self == null) throw new NullPointerException("self");
    // Stored under the model key "self", which getSelf reads.
    modelAndView.addObject("self", self);
  }

  /**
   * Returns the self bean of the specified {@link org.springframework.web.servlet.ModelAndView}.
   *
   * @throws NullPointerException if modelAndView is <code>null</code>
   */
  public static Object getSelf(ModelAndView modelAndView) {
    if (modelAndView == null) throw new NullPointerException("modelAndView");
    // Returns null for an empty model without touching the model map.
    if (modelAndView.isEmpty()) return null;

    Map model = modelAndView.getModel();
    return model.get("self");
  }

  /**
   * Convenience function to add all parameters to the ModelAndView.
   *
   * @throws NullPointerException if modelAndView is <code>null</code>
   */
  public static void addAllParameters(ModelAndView modelAndView, Map parameters) {
    if (modelAndView == null) throw new NullPointerException("modelAndView");
    // A null parameters map throws NullPointerException. Keys must be Strings, or the cast fails.
    // Existing model entries with the same name are overwritten.
    for (Iterator i = parameters.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      modelAndView.addObject((String) entry.getKey(), entry.getValue());
    }
  }

  /**
   * Convenience method to register an IdProvider to binder.
   *
   * @param expectedClass class of values to be bound
   * @param propertyPath  property to be bound
   * @param binder        request data binder
   * @param idProvider    an id provider
   */
  public static void registerAsBean(Class expectedClass, String propertyPath, ServletRequestDataBinder binder, IdProvider idProvider) {
    // Registers an editor with no data view factory, no data view name and no caching.
    registerAsBean(expectedClass, propertyPath, binder, idProvider, null, null, false);
  }

  /**
   * Convenience method to register an IdProvider to binder.
   *
   * @param expectedClass class of values to be bound
   * @param propertyPath  property to be bound
   * @param binder        request data binder
   * @param idProvider    an id provider
   */
  public static void registerAsBean(Class expectedClass, String propertyPath, ServletRequestDataBinder binder, IdProvider idProvider, DataViewFactory dataViewFactory, String dataViewName, boolean cached) {
    if (binder == null) throw new NullPointerException("binder");
    // The editor applies only to values of expectedClass at propertyPath.
    binder.registerCustomEditor(expectedClass, propertyPath, new BeanPropertyEditor(idProvider, dataViewFactory, dataViewName, cached));
  }
}

package com.coremedia.objectserver.web;

import com.coremedia.dispatch.Type;
import com.coremedia.dispatch.Types;
import com.coremedia.objectserver.dataviews.DataViewFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Base class for view controllers. Supports
 * dataViewMappings from view names to data views.
 *
 */
public abstract class AbstractViewController extends AbstractController implements InitializingBean {

  /**
   * The request parameter specifying the requested view.
   */
  public static final String VIEW_PARAMETER = "view";

  protected DataViewFactory dataViewFactory;
  protected String prefix;
  private Map dataViewMappings;
  /**
   * Even indices hold the compiled view-name pattern, odd indices the data view name it maps to,
   * so readers must always step by two. The first matching pattern wins, in the map's iteration
   * order.
   */
  protected List dataViewMappingList; /* Pair of Patterns and Strings */

  protected Set permittedBeanTypeSet = null; /* Strings with type names (including hierarchy) */
  protected List permittedViewList = null; /* Patterns */
  private String[] permittedBeanTypes;
  private String[] permittedViews;

  // --- Getter/Setter ----------------------------------------------

  public DataViewFactory getDataViewFactory() {
    return dataViewFactory;
  }

  public void setDataViewFactory(DataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setDataViewMappings(Map dataViewMappings) {
    this.dataViewMappings = dataViewMappings;
  }

  public Map getDataViewMappings() {
    return dataViewMappings;
  }

  public void setPermittedBeanTypes(String[] permittedBeanTypes) {
    this.permittedBeanTypes = permittedBeanTypes;
  }

  public String[] getPermittedBeanTypes() {
    return permittedBeanTypes;
  }

  public void setPermittedViews(String[] permittedViews) {
    this.permittedViews = permittedViews;
  }

  public String[] getPermittedViews() {
    return permittedViews;
  }

  // --- InitializingBean -------------------------------------------------

  /**
   * Create a dataViewMappingList from dataViewMappings
   * after properties of this object have been set.
   */
  public void afterPropertiesSet() throws Exception {
    if (dataViewMappings != null) {
      // Each map entry adds two elements, a pattern and a name.
      dataViewMappingList = new ArrayList(2 * dataViewMappings.size());
      for (Iterator i = dataViewMappings.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        String key = (String) e.getKey();
        String value = (String) e.getValue();
        // An invalid regular expression throws PatternSyntaxException here, so a bad mapping fails
        // at startup rather than per request.
        dataViewMappingList.add(Pattern.compile(key));
        dataViewMappingList.add(value);
      }
    }

    if (permittedBeanTypes != null) {
      permittedBeanTypeSet = new HashSet();
      for (int i = 0; i < permittedBeanTypes.length; i++) {
        // Names are trimmed and then matched exactly against the type hierarchy names of the bean.
        String typeName = permittedBeanTypes[i].trim();
        permittedBeanTypeSet.add(typeName);
      }
    }

    if (permittedViews != null) {
      permittedViewList = new ArrayList(permittedViews.length);
      for (int i = 0; i < permittedViews.length; i++) {
        String view = permittedViews[i].trim();
        // These are used with matches(), so a pattern must cover the whole view name, not just a
        // part of it.
        Pattern pattern = Pattern.compile(view);
        permittedViewList.add(pattern);
      }
    }
  }

  // --- debug ---------------------------------------------------------------

  public String toString() {
    return getClass().getName() + "[prefix=" + prefix + "]";
  }

  // --- implementation ------------------------------------------------------

  protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
    String controllerPathInfo = controllerPathInfo(request);

    // parse parameters into modifiable map
    Map parameters = ControllerUtils.parseParameters(request);

    // resolve bean to show
    Object bean = resolveBean(controllerPathInfo, parameters, request);
    // Without a bean the view is never resolved and the permission check never runs; the request
    // ends as 404.
    if (bean==null) {
      return notFound(controllerPathInfo, request, response);
    }

    // resolve view
    String view = resolveView(controllerPathInfo, parameters, request);

    // create ModelAndView
    ModelAndView result = ControllerUtils.createModelAndView(view);
    // By default resolveView has already removed "view" from the parameters, so it does not reach
    // the model as a parameter.
    ControllerUtils.addAllParameters(result, parameters);

    // resolve dataView
    bean = loadDataViewFor(bean, view);

    // save into ModelAndView
    ControllerUtils.setSelf(result, bean);

    // The permission check runs last, on the "self" stored after loadDataViewFor, so it sees the
    // loaded bean.
    result = checkResult(result, request, response);
    return result;
  }

  /**
   * Strip request pathInfo for corresponding to
   * this controller.
   *
   * @param request the http request
   * @return the resolved path info
   * @throws IllegalArgumentException if the path info doesn't match the prefix
   */
  protected String controllerPathInfo(HttpServletRequest request) throws IllegalArgumentException {
    String requestPathInfo = ControllerUtils.getPathInfo(request);
    if (!requestPathInfo.startsWith(prefix)) {
      throw new IllegalArgumentException("PathInfo '" + requestPathInfo + "' doesn't match prefix '" + prefix + "'");
    }
    // For example, path info "/blob/123/data" with prefix "/blob" gives "/123/data".
    return requestPathInfo.substring(prefix.length());
  }

  /**
   * Resolve the bean mapped by this controller for subsequent view.
   *
   * @param controllerPathInfo the path info for this controller (without prefix)
   * @param parameters         the resolved parameters
   * @param request            the original request
   * @return the resolved bean, e.g. CapObject
   */
  protected abstract Object resolveBean(String controllerPathInfo, Map parameters, HttpServletRequest request);

  /**
   * Resolve view. By default the "view" request parameter.
   *
   * @param controllerPathInfo the path info for this controller (without prefix)
   * @param parameters         the resolved parameters
   * @param request            the original request
   * @see #VIEW_PARAMETER
   */
  protected String resolveView(String controllerPathInfo, Map parameters, HttpServletRequest request) {
    // assume that the parameter map is modifiable
    return (String) parameters.remove(VIEW_PARAMETER);
  }

  protected ModelAndView checkResult(ModelAndView result,
                                     HttpServletRequest request,
                                     HttpServletResponse response) throws Exception {
    Object self = ControllerUtils.getSelf(result);
    String view = ControllerUtils.getViewName(result);
    if (!isPermitted(self, view)) {
      return forbidden(result, view, request, response);
    }
    return result;
  }

  protected boolean isPermitted(Object self, String view) {
    // Both checks must pass. A check whose list was never configured lets everything through.
    return isBeanPermitted(self, view) && isViewPermitted(self, view);
  }

  protected boolean isBeanPermitted(Object bean, String view) {
    if (permittedBeanTypeSet == null) {
      // no permitted list
      return true;
    }

    // A bean is admitted if any type in its hierarchy is listed, so listing a supertype admits all
    // its subtypes.
    Type type = Types.getTypeOf(bean);
    List hierarchy = type.getHierarchy();
    for (Iterator i = hierarchy.iterator(); i.hasNext();) {
      String aType = (String) i.next();
      if (permittedBeanTypeSet.contains(aType)) {
        return true;
      }
    }
    return false;
  }

  protected boolean isViewPermitted(Object self, String view) {
    if (permittedViewList == null) {
      // no permitted list
      return true;
    }

    if (view == null) {
      // A request without a view parameter is checked as "DEFAULT". A permitted-view list must
      // match "DEFAULT" for such requests to be allowed.
      view = "DEFAULT";
    }

    for (Iterator i = permittedViewList.iterator(); i.hasNext();) {
      Pattern p = (Pattern) i.next();
      if (p.matcher(view).matches()) {
        return true;
      }
    }
    return false;
  }

  protected ModelAndView notFound(String controllerPathInfo, HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Returns null so no view is rendered after the error has been sent.
    response.sendError(HttpServletResponse.SC_NOT_FOUND, controllerPathInfo);
    return null;
  }

  protected ModelAndView forbidden(Object modelAndView, String view, HttpServletRequest request, HttpServletResponse response) throws Exception {
    response.sendError(HttpServletResponse.SC_FORBIDDEN, "This bean/view combination is not permitted");
    return null;
  }

  /**
   * @param bean the source bean
   * @param view the view name
   * @return the bean loaded with the data view mapped to the view
   */
  protected Object loadDataViewFor(Object bean, String view) {
    String dataView = dataViewForView(bean, view);
    // dataViewFactory must be set. The data view name is null for unmapped views and for views
    // mapped to "DEFAULT".
    return dataViewFactory.loadCached(bean, dataView);
  }

  protected String dataViewForView(Object bean, String view) {
    if (view == null) {
      view = "DEFAULT";
    }

    String result = null;
    if (dataViewMappingList != null) {
      for (Iterator i = dataViewMappingList.iterator(); i.hasNext();) {
        Pattern key = (Pattern) i.next();
        String value = (String) i.next(); // iterating by two :-)
        if (key.matcher(view).matches()) {
          result = value;
          break;
        }
      }
    }

    // Mapping a view to "DEFAULT" has the same effect as not mapping it at all.
    if ("DEFAULT".equals(result)) {
      result = null;
    }
    return result;
  }

  /**
   * Splits on "/" and drops empty segments. The last segment is split at its last dot into name
   * and extension, with null if there is no dot. For example, "/a/b/c.tar.gz" gives [a, b, c.tar,
   * gz] and "/a/b" gives [a, b, null]. An empty path gives an empty list.
   */
  protected List splitPathInfo(String path) {
    List result = new ArrayList();
    StringTokenizer tok = new StringTokenizer(path, "/");
    while (tok.hasMoreTokens()) {
      String token = tok.nextToken();
      if (tok.hasMoreTokens()) {
        result.add(token);
      } else {
        int extensionIndex = token.lastIndexOf('.');
        if (extensionIndex>-1) {
          result.add(token.substring(0, extensionIndex));
          result.add(token.substring(extensionIndex+1));
        } else {
          result.add(token);
          result.add(null); // no extension
        }
      }
    }
    return result;
  }
}

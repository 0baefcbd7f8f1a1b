package com.coremedia.objectserver.view;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * A ViewRepository that looks up views based on templates in a ResourceLoader.
 */
public class ResourceViewRepository extends ViewDecoratorSupport implements ViewRepository, ResourceLoaderAware, InitializingBean {
  static final Log log = LogFactory.getLog(ResourceViewRepository.class);

  ResourceLoader loader = null;
  String basePath = "";
  Map programmedViews = new LinkedHashMap();
  Map viewEngines = new LinkedHashMap();

  /**
   * ("a.Page", "edit") gives "a.Page#edit". A null view gives just "a.Page".
   */
  public String viewKey(String typeName, String view) {
    return view == null ? typeName : typeName + "#" + view;
  }

  public void setProgrammedView(String typeName, String viewName, com.coremedia.objectserver.view.View view) {
    programmedViews.put(viewKey(typeName, viewName), view);
  }

  public void setViewEngine(String extension, ViewEngine engine) {
    viewEngines.put(extension, engine);
  }

  /**
   * @return base path for relative path building (ie. not canonicalized)
   */
  public String getBasePath() {
    return basePath;
  }

  /**
   * @param basePath - base path resolved by the resource loader
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  /**
   * @return an unmodifiable view of the programmed views
   */
  public Map getProgrammedViews() {
    return Collections.unmodifiableMap(programmedViews);
  }

  public void setProgrammedViews(Map programmedViews) {
    this.programmedViews = new LinkedHashMap(programmedViews);
  }

  public Map getViewEngines() {
    return Collections.unmodifiableMap(viewEngines);
  }

  public void setViewEngines(Map viewEngines) {
    this.viewEngines = new LinkedHashMap(viewEngines);
  }

  public void setLoader(ResourceLoader loader) {
    this.loader = loader;
  }

  /**
   * A loader set explicitly through setLoader takes precedence over the one injected by the
   * container.
   */
  public void setResourceLoader(ResourceLoader resourceLoader) {
    if (loader == null) {
      loader = resourceLoader;
    }
  }

  /**
   * Falls back to a default loader when none was set or injected.
   */
  public void afterPropertiesSet() throws Exception {
    if (loader == null) {
      loader = new DefaultResourceLoader();
    }
  }

  public ResourceLoader getLoader() {
    return loader;
  }

  /**
   * Returns the View instance to use for the specified type name and view.  Programmed views take precedence;
   * otherwise the view engines are tried in order with the template path built from the base path.
   */
  public View findView(String typeName, String viewName) {
    View programmedView = (View)programmedViews.get(viewKey(typeName, viewName));
    if (programmedView != null) {
      return decorate(programmedView);
    }
    String templatePath = getRelativeTemplatePath(typeName, viewName);
    // Ends with a dot so each engine's extension completes the path. For example, base "/views",
    // type "com.x.Page", view "edit" and extension "jsp" give "/views/com.x/Page.edit.jsp".
    String basePath = this.basePath + "/" + templatePath + ".";
    if (log.isDebugEnabled()) {
      log.debug("Searching for view for " + typeName + "/" + viewName + " at base path " + basePath);
    }
    // Engines are tried in insertion order; the first extension whose resource exists wins.
    for (Iterator i = viewEngines.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      String extension = (String)entry.getKey();
      ViewEngine viewEngine = (ViewEngine)entry.getValue();

      String path = basePath + extension;
      Resource resource = loader.getResource(path);
      if (resource.exists()) {
        try {
          if (log.isDebugEnabled()) {
            log.debug("Found view for " + typeName + "/" + viewName + " at " + path);
          }
          return decorate(viewEngine.makeView(path, resource));
        } catch (IOException e) {
          // Wrapped because findView declares no checked exceptions.
          throw new ViewException(e);
        }
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("No view found for " + typeName + "/" + viewName);
    }

    return null;

  }

  /**
   * Convert the typeName and view to a resource path relative to the base path
   *
   * @return relative path
   */
  protected String getRelativeTemplatePath(String typeName, String view) {
    int dot = typeName.lastIndexOf('.');
    // A type name without a package goes under "ROOT", so "Page" with no view gives "ROOT/Page".
    String packageName = dot == -1 ? "ROOT" : typeName.substring(0, dot);
    String baseName = dot == -1 ? typeName : typeName.substring(dot + 1);
    return packageName + "/" + baseName + (view == null ? "" : "." + view);
  }
}

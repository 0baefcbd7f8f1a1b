package com.coremedia.objectserver.dataviews.xml;

import com.coremedia.objectserver.dataviews.AbstractDataViewFactory;
import com.coremedia.objectserver.dataviews.DataView;
import com.coremedia.xml.Markup;
import com.coremedia.xml.MarkupFactory;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;
import org.w3c.dom.DocumentFragment;

/**
 * <p>Factory for {@link XmlDataView}s, configured in the
 * <a href="http://springframework.org">Spring Framework</a> in its <code>applicationContext.xml</code>:</p>
 *
 * <pre>
 *   &lt;bean id=&quot;dataViewFactory&quot; class=&quot;com.coremedia.objectserver.dataviews.xml.XmlDataViewFactory&quot;&gt;
 *     &lt;property name="baseUri" value="/WEB-INF/dataviews/"/&gt;
 *   &lt;/bean&gt;</pre>
 */
public class XmlDataViewFactory extends AbstractDataViewFactory implements ServletContextAware {
  /**
   * <p>Invokes a property getter method of a bean.</p>
   * <p>If <code>dataView</code> is not empty, the property value (or each element of a collection value) is
   * loaded with that data view, and the non-null results are appended to a document fragment whose child nodes
   * are returned. Otherwise the property value is returned, with markup converted to its DOM child nodes.</p>
   */
  public static Object property(Object factory, Object bean, String property, String dataView) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The factory argument must be an XmlDataViewFactory, or the cast throws ClassCastException.
    return ((XmlDataViewFactory)factory).getProperty(bean, property, dataView);
  }

  /**
   * Calls a public no-argument getter built from the property name, so "title" calls getTitle().
   * An empty name throws StringIndexOutOfBoundsException. A property with only an "is" getter
   * throws NoSuchMethodException.
   */
  private Object getProperty(Object bean, String property) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    return bean
            .getClass()
            .getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1), null)
            .invoke(bean, null);
  }

  private Object getProperty(Object bean, String property, String dataView) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    Object propertyValue = getProperty(bean, property);
    // With no data view, the raw value is returned. Markup is the only type converted, and it
    // becomes its DOM child nodes.
    if (dataView == null || dataView.length() == 0) {
      if (propertyValue instanceof Markup) {
        propertyValue = ((Markup)propertyValue).asDom().getChildNodes();
      }
      return propertyValue;
    } else {
      // The document exists only to create the fragment, and its "_ignore_" root element is never
      // returned. Only the fragment's children go back to the caller.
      DocumentFragment fragment = MarkupFactory.newDocument("", "_ignore_", null).createDocumentFragment();
      if (propertyValue instanceof Collection) {
        // The collection is copied into a list before loading. Null results are skipped, so the
        // fragment may come back empty.
        List results = loadAllCached(new ArrayList((Collection)propertyValue), dataView);
        for (Iterator i = results.iterator(); i.hasNext();) {
          XmlDataView result = (XmlDataView)i.next();
          if (result != null) {
            result.getResult().appendToDom(fragment);
          }
        }
      } else {
        XmlDataView result = (XmlDataView) loadCached(propertyValue, dataView);
        if (result != null) {
          result.getResult().appendToDom(fragment);
        }
      }
      return fragment.getChildNodes();
    }
  }


  // instance part

  /**
   * Data view templates are taken from /WEB-INF/dataviews/ by default.
   */
  String baseUri = "/WEB-INF/dataviews/";
  ServletContext servletContext;

  public ServletContext getServletContext() {
    return servletContext;
  }

  public void setServletContext(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  public String getBaseUri() {
    return baseUri;
  }

  public void setBaseUri(String baseUri) {
    this.baseUri = baseUri;
  }

  /**
   * Maps a type and data view to a template below baseUri. For example, type "shop.Article" with
   * view "teaser" gives a path ending in "/shop/Article.teaser.xml". A type without a dot uses the
   * folder "ROOT", and the view "DEFAULT" adds no suffix.
   */
  protected Object getDefinition(String type, String dataView) {
    try {
      int dot = type.lastIndexOf('.');
      String packageName = dot == -1 ? "ROOT" : type.substring(0, dot);
      String baseName = dot == -1 ? type : type.substring(dot+1);
      String path = baseUri + "/" + packageName + "/" + baseName + (DEFAULT.equals(dataView) ? "" : "." + dataView) + ".xml";
      URL resource = servletContext.getResource(path);
      // The array order {dataView, templateUrl} must match what instantiate reads. A template that
      // does not exist yields null.
      return resource == null ? null : new String[] { dataView, resource.toString() };
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * The fallback result is built with a null template URI, so it is always the doesNotUnderstand
   * placeholder.
   */
  protected Object getDefaultResult(Object bean, String type, String dataViewName) {
    XmlDataView result = new XmlDataView(dataViewName, null);
    result.load(bean, this);
    return result;
  }

  protected boolean isInstance(Object bean, Object definition) {
    return false;
  }

  protected DataView instantiate(Object d) {
    String[] definition = (String[])d;
    return new XmlDataView(definition[0], definition[1]);
  }

  protected boolean cached(Object definition) {
    return true;
  }
}

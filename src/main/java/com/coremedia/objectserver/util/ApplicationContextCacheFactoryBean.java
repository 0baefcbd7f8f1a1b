/*
 * Picks the Cache instance a Spring context should use: getObject walks the configured locations
 * in order, treats each one as either a bean name or a bean name plus a property path, and returns
 * the first value that is a Cache. Lookup failures are logged at debug level and skipped. If no
 * location yields a Cache, or none are set, it builds a new Cache named after cacheName or, when
 * that is null, the context's display name. The application context must be injected before
 * getObject runs.
 */
package com.coremedia.objectserver.util;

import com.coremedia.cache.Cache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;

/**
 * Factory bean that looks up a cache at the configured locations
 * ("beanName" or "beanName.propertyName") in the application context and
 * falls back to a new cache if none of them yields one.
 */
public class ApplicationContextCacheFactoryBean implements FactoryBean, ApplicationContextAware, Ordered {

  private ApplicationContext applicationContext;
  private String cacheName;
  private List<String> locations;

  private static final String PATH_SEPARATOR = ".";

  /**
   * The logger is per instance and keyed by the runtime class, so a subclass logs under its own
   * name.
   */
  private final Log LOG = LogFactory.getLog(this.getClass());

  /**
   * Reported through Ordered; it stays 0 unless setOrder changes it.
   */
  private int order = 0;

  public void setApplicationContext(ApplicationContext applicationContext)
          throws BeansException {
    this.applicationContext = applicationContext;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setCacheName(String cacheName) {
    this.cacheName = cacheName;
  }

  public void setLocations(List<String> locations) {
    this.locations = locations;
  }

  public Object getObject() throws Exception {
    if (locations != null) {

      for (String location : locations) {
        String beanName;
        String propertyName;
        // Splits on the first period only: "cacheHolder.config.cache" gives the bean "cacheHolder"
        // and the property path "config.cache", which BeanWrapperImpl then reads as a nested
        // property.
        int periodPosition = location.indexOf(PATH_SEPARATOR);

        if (periodPosition > -1) {
          // location according to "beanName.propertyName"
          beanName = location.substring(0, periodPosition);
          propertyName =  location.substring(periodPosition+ PATH_SEPARATOR.length());
        }
        else {
          // location refers to just a bean name
          beanName = location;
          propertyName = null;
        }

        try {
          // A missing bean throws BeansException, which the outer catch logs before the loop moves
          // on to the next location.
          Object bean = applicationContext.getBean(beanName);

          if (propertyName == null) {
            if (bean instanceof Cache) {
              if (LOG.isInfoEnabled()) {
                LOG.info("Using cache instance from bean '" + beanName + "'");
              }
              return bean;
            }
            else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Bean '" + beanName + "' is no cache. Trying next.");
              }
            }
          }
          else {
            BeanWrapperImpl beanWrapper = new BeanWrapperImpl(bean);
            try {
              Object propertyValue = beanWrapper.getPropertyValue(propertyName);
              // A null or non-Cache property value falls through to the next location without any
              // log entry.
              if (propertyValue instanceof Cache) {
                if (LOG.isInfoEnabled()) {
                  LOG.info("Using cache instance from property '" +
                          propertyName + "' of bean '" +
                          beanName + "'");
                }
                return propertyValue;
              }
            }
            catch (BeansException ex) {
              // property not found, continue
              if (LOG.isDebugEnabled()) {
                LOG.debug("Can't access property '" +
                        propertyName + "' for bean '" +
                        beanName + "'. Trying next.",
                        ex);
              }
            }
          }
        }
        catch (BeansException ex) {
          // bean not found, continue
          if (LOG.isDebugEnabled()) {
            LOG.debug("No bean '" + beanName + "' found. Trying next.", ex);
          }
        }
      }
    }
    // fall back to basic cache (named like app context)
    String name = (cacheName == null) ? applicationContext.getDisplayName() : cacheName;
    if (LOG.isInfoEnabled()) {
      LOG.info("Using new cache instance with name '" + name + "'");
    }
    return new Cache(name);
  }

  public Class getObjectType() {
    return Cache.class;
  }

  /**
   * The container keeps the first object returned; getObject itself keeps no state and would build
   * a new Cache on every fallback call.
   */
  public boolean isSingleton() {
    return true;
  }

  public int getOrder() {
    return this.order;
  }
}

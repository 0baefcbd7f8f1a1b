package com.coremedia.objectserver.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.Ordered;

/**
 * Base Class for BeanPostProcessors to adapt beans of the objectserver.<br>
 * In addition to ordinary beans, also
 * FactoryBean are customized. If the bean to be customized is a FactoryBean
 * use "&beanName" as customizedBeanName. Subclasses must override customizedBean(Object bean)
 * and return the customized bean.<br>
 */
public abstract class BeanCustomizer implements BeanNameAware, ApplicationContextAware, BeanPostProcessor, ApplicationListener, Ordered, InitializingBean {
  protected static final Log LOG = LogFactory.getLog(BeanCustomizer.class);
  
  public final static String MODE_APPEND = "append";
  public final static String MODE_PREPEND = "prepend";
  public final static String MODE_REPLACE = "replace";

  String beanName;

  private ApplicationContext applicationContext;

  String customizedBeanName;

  /**
   * Set by afterPropertiesSet from a leading "&" in customizedBeanName. When true, the factory
   * bean itself is customized rather than its product.
   */
  private boolean customizeFactoryBean;
  // The force match allows the application context to fail in case
  // the beanPostProcessor has no matching bean.
  // To disable the failure, setForceMatch(false) should be called
  private boolean forceMatch = true;

  /**
   * Set once a matching bean has been customized. It is checked and reset on context refresh, and
   * reset on close.
   */
  private boolean match;

  // By default, our customizers have lowest priority
  private int order = Ordered.LOWEST_PRECEDENCE;
  
  // by default all customizers are enabled
  private boolean enabled = true;

  public BeanCustomizer() {
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getBeanName() {
    return beanName;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public void setApplicationContext(ApplicationContext applicationContext) {
    this.applicationContext = applicationContext;
  }

  protected ApplicationContext getApplicationContext() {
    return applicationContext;
  }


  public String getCustomizedBeanName() {
    return customizedBeanName;
  }

  public void setCustomizedBeanName(String customizedBeanName) {
    this.customizedBeanName = customizedBeanName;
  }

  protected boolean isForceMatch() {
    return this.forceMatch;
  }

  public void setForceMatch(boolean forceMatch) {
    this.forceMatch = forceMatch;
  }

  private boolean matches(String checkedBeanName) {
    // checkedBeanName arrives without the "&" prefix. In factory mode, "&cacheFactory" therefore
    // matches a bean named "cacheFactory". Requires customizedBeanName to be non-null.
    return (customizedBeanName.equals(checkedBeanName) || (customizeFactoryBean && customizedBeanName.equals('&' + checkedBeanName)));
  }

  public Object postProcessBeforeInitialization(Object bean, String checkedBeanName) throws BeansException {
    if (matches(checkedBeanName) && isEnabled()) {
      // The product of a factory bean is customized later, in postProcessAfterInitialization, once
      // the factory is fully initialized.
      if(!customizeFactoryBean && bean instanceof FactoryBean) {
        // Do not customize yet
        return bean;
      }
      match = true;
      return customizedBean(bean);
    } else {
      return bean;
    }
  }

  /**
   * Abstract method illustrating the customized bean.<br>
   * Subclasses can modify the argument bean, and e.g. return it as the customized bean instance,
   * but they also can return a different instance, or null depending on their customizing logic.
   *
   * @param bean the bean to customize
   * @return the customized bean
   */

  protected abstract Object customizedBean(Object bean);



  public Object postProcessAfterInitialization(Object bean, String checkedBeanName) throws BeansException {
    if (matches(checkedBeanName) && isEnabled()) {
      // Wraps the factory so that each object it produces passes through customizedBean. The
      // factory's type and scope are passed through.
      if (bean instanceof FactoryBean && !customizeFactoryBean) {
        // Customize here
        match = true;
        FactoryBean factory = (FactoryBean) bean;

        // To customize a factory bean, the customizer creates a
        // wrapper bean that calls customizedBean for each getObject call.
        // Other bean properties remain as specified.
        bean = new FactoryBeanWrapper(this, factory);

      }
    }
    return bean;
  }

  private void disable() {
    setEnabled(false);
    if (LOG.isDebugEnabled()) {
      LOG.debug("BeanCustomizer \"" + beanName + "\" disabled.");
    }
  }
  
  public void onApplicationEvent(ApplicationEvent applicationEvent) {
    // Ignores events from any other context, such as a parent or child, and does nothing once
    // disabled.
    if(applicationEvent.getSource() == applicationContext && isEnabled()) {
      if (applicationEvent instanceof ContextRefreshedEvent) {
        ConfigurableListableBeanFactory beanFactory = ((AbstractApplicationContext) getApplicationContext()).getBeanFactory();
        // Strips the "&" so the definition lookup uses the plain bean name.
        String fixedCustomizedBeanName = customizeFactoryBean ? customizedBeanName.substring("&".length()) : customizedBeanName;

        // ensure the bean exists; a non-lazy singleton must have been customized by now
        if (!beanFactory.containsBeanDefinition(fixedCustomizedBeanName)) {
          NoSuchBeanDefinitionException notExisting = new NoSuchBeanDefinitionException(fixedCustomizedBeanName, beanFactory.toString());

          if (forceMatch) {
            // With forceMatch, a customizer naming a missing bean fails the context refresh.
            throw notExisting;
          }
          else {
            LogFactory.getLog(this.getClass().getName()).warn("BeanCustomizer \"" +
                    beanName + "\", responsible for \"" + this.customizedBeanName + "\" cannot be invoked: " +
                    notExisting.toString());
            // disable anyway!
            disable();
          }
        }
        else {
          BeanDefinition customizedBean = beanFactory.getBeanDefinition(fixedCustomizedBeanName);

          // Only non-lazy singletons are sure to exist after refresh. For lazy or prototype beans,
          // an unmatched customizer is expected and stays enabled.
          if (customizedBean.isSingleton() && !customizedBean.isLazyInit()) {
            if (!match) {
              LogFactory.getLog(this.getClass().getName()).warn(
                      "BeanCustomizer \"" + beanName + "\", responsible for \"" +
                      this.customizedBeanName + "\" was not invoked. Please check if a) the customized bean exists and b) there's no beancustomizer referencing \"" +
                      fixedCustomizedBeanName + "\".");
            }

            // reset all values for subsequent context reloads
            match = false;

            // From here on, this instance customizes no further beans.
            disable();

          }

        }
      }
      else if (applicationEvent instanceof ContextClosedEvent) {
        // reset switch
        match = false;
      }
    }
  }


  public int getOrder() {
    return order;
  }

  /**
   * Resolve a bean name and return the bean instance.
   * @param beanName the name of the bean to resolve
   * @return the bean instance or <code>null</code> if the bean could not be resolved.
   */
  protected Object resolveBean(String beanName) {
    Object bean = null;
    ConfigurableListableBeanFactory beanFactory = ((AbstractApplicationContext) getApplicationContext()).getBeanFactory();

    // A missing bean is logged and yields null rather than an exception, so callers must handle
    // null.
    if (!beanFactory.containsBean(beanName)) {
      LOG.error("Bean with name '" + beanName + "' could not be resolved in application context.");
    }
    else {
      bean = beanFactory.getBean(beanName);
    }

    return bean;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void afterPropertiesSet() throws Exception {
    // Requires customizedBeanName to be set; a null name fails here.
    customizeFactoryBean = customizedBeanName.startsWith("&");
  }

  protected static List customizeList(String mode,List oldList,List newItems) {
    // A null mode means append. Example: with old [a, b] and new [c], append gives [a, b, c],
    // prepend gives [c, a, b] and replace gives [c].
    if(null==mode||MODE_APPEND.equals(mode)) return append(oldList,newItems); 
    if(MODE_PREPEND.equals(mode)) return append(newItems, oldList);
    // Replace copies newItems, so later changes to the argument do not reach the result. A null
    // newItems stays null.
    if(MODE_REPLACE.equals(mode)) return newItems==null ? null : new ArrayList(newItems);
    throw new IllegalArgumentException("mode can be one of "+MODE_APPEND+"(default),"+MODE_PREPEND+","+MODE_REPLACE+
            ": "+mode);
  }

  protected static Map customizeMap(String mode,Map oldMap,Map newItems) {
    // On duplicate keys the second argument wins. Example: with old {k=1} and new {k=2}, append
    // gives {k=2} and prepend gives {k=1}.
    if(null==mode||MODE_APPEND.equals(mode)) return append(oldMap,newItems); 
    if(MODE_PREPEND.equals(mode)) return append(newItems, oldMap);
    if(MODE_REPLACE.equals(mode)) return newItems==null ? null : new HashMap(newItems);
    throw new IllegalArgumentException("mode can be one of "+MODE_APPEND+"(default),"+MODE_PREPEND+","+MODE_REPLACE+
            ": "+mode);
  }
  

  /**
   * Appends and returns a list with elements of both given lists.
   */
  protected static List append(List oldList, List newItems) {
    // Copy the list to enable a real append
    ArrayList result = new ArrayList();
    // Always returns a new collection, never either argument. A null input counts as empty.
    if (oldList != null) {
      result.addAll(oldList);
    }
    if (newItems != null) {
      result.addAll(newItems);
    }
    return result;
  }

  /**
   * Appends and returns a map with entries of both given maps.
   */
  protected static Map append(Map oldMap, Map newItems) {
    // Copy the map to enable a real append
    HashMap result = new HashMap();
    if (oldMap != null) {
      result.putAll(oldMap);
    }
    if (newItems != null) {
      result.putAll(newItems);
    }
    return result;
  }


  /**
   * This wrapper bean wraps another factory bean and forwards all calls to it.
   * If getObject is called, the result value is customized via the
   * customizedBean method provided by its customizer bean.
   */
  public static class FactoryBeanWrapper implements FactoryBean {
    private final FactoryBean factory;
    private BeanCustomizer beanCustomizer;
    private Object singletonInstance;

    public FactoryBeanWrapper(BeanCustomizer customizer, FactoryBean factory) {
      this.factory = factory;
      this.beanCustomizer = customizer;
    }

    public Object getObject() throws Exception {
      // A cached instance is returned without calling the factory again.
      if (singletonInstance != null) {
        return singletonInstance;
      }
      else {
        Object originalInstance = factory.getObject();
        Object modifiedInstance = beanCustomizer.customizedBean(originalInstance);
        // Only singleton products are cached. A null result from customizedBean is never cached,
        // so the factory and the customizer run again on the next call.
        if (isSingleton()) {
          singletonInstance = modifiedInstance;
        }
        return modifiedInstance;
      }
    }

    public Class getObjectType() {
      return factory.getObjectType();
    }

    /**
     * The scope follows the wrapped factory.
     */
    public boolean isSingleton() {
      return factory.isSingleton();
    }
  }
}

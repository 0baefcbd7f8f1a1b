package com.coremedia.objectserver.beans;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.ResourceLoader;

/**
 * Default subclass of {@link AbstractContentBeanFactory} that supports autowired
 * content beans and configured content beans at the same time.
 */
public final class DefaultSpringContentBeanFactory extends AbstractContentBeanFactory
  implements InitializingBean,
  ApplicationListener,
  BeanFactoryAware,
  ApplicationContextAware,
  ResourceLoaderAware,
  BeanNameAware
{
  // --- construct -------------------------------------------

  public DefaultSpringContentBeanFactory() {
    // Both delegates exist from construction, so Spring's setters and callbacks always have a
    // target to forward to.
    fallbackFactory = new SpringContentBeanFactory();
    preparedFactory = new PreparedSpringContentBeanFactory();
    fallbackFactory.owner = this;
    preparedFactory.owner = this;
  }

  // --- Spring configuration ----------------------------------------
  public void setStringArrayDelimiter(String stringArrayDelimiter) {
    // Only the prepared factory takes the string array settings; the fallback never sees them.
    preparedFactory.setStringArrayDelimiter(stringArrayDelimiter);
  }

  public void setUseStringArrayPropertyEditor(boolean useStringArrayPropertyEditor) {
    preparedFactory.setUseStringArrayPropertyEditor(useStringArrayPropertyEditor);
  }


  /**
   * Callback that supplies the owning factory to a bean instance.
   * <p>Called after the property setting, and before initialization of
   * the bean.
   * <p/>
   *
   * @param beanFactory owning BeanFactory (may not be null).
   *                    The bean can immediately call methods on the factory.
   * @throws org.springframework.beans.factory.BeanInitializationException
   *          in case of initialization errors
   * @throws org.springframework.beans.BeansException
   *          in case of errors
   * @see org.springframework.beans.factory.BeanInitializationException
   */
  public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
    // Both delegates receive the bean factory.
    preparedFactory.setBeanFactory(beanFactory);
    fallbackFactory.setBeanFactory(beanFactory);
  }

  /**
   * Set the name of the bean in the bean factory that created this basic implementation.
   * Invoked after population of normal bean properties but before an init callback like
   * InitializingBean's afterPropertiesSet or a custom init-method.
   *
   * @param name the name of the bean in the factory. Note that this name is the actual
   *             name of the bean in the factory, which may differ from the originally specified
   *             name: in particular for inner bean names, the name will be changed to the
   *             fully qualified name e.g. "outerBeanName$innerBeanName".
   */
  public void setBeanName(String name) {
    // Both delegates receive the same bean name.
    preparedFactory.setBeanName(name);
    fallbackFactory.setBeanName(name);
  }

  /**
   * Set the ResourceLoader that this object runs in.
   * <p/>
   * Invoke prior to ApplicationContextAware's setApplicationContext.
   * An alternative to implementing ResourceLoaderAware is up-casting
   * the ApplicationContext which includes the ResourceLoader interface.
   * <p>This may be an {@link org.springframework.context.ApplicationContext application context}.
   * It may also be a special {@link org.springframework.core.io.support.ResourcePatternResolver}
   * implementation which detects resource pattern in locations.
   *
   * @param resourceLoader the ResourceLoader object to be used by this object
   * @see ApplicationContextAware
   * @see org.springframework.core.io.support.ResourcePatternResolver
   */
  public void setResourceLoader(ResourceLoader resourceLoader) {
    // Only the prepared factory gets the resource loader. The same holds for the application
    // context and for application events. The fallback receives only the bean factory, the bean
    // name and afterPropertiesSet.
    preparedFactory.setResourceLoader(resourceLoader);
  }

  /**
   * {@inheritDoc}
   *
   * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
   */
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    preparedFactory.setApplicationContext(applicationContext);
  }

  // --- {@link AbstractContentBeanFactory} implementation -------------

  /**
   * Returns the ContentBeanDefinition for a specific type name.
   *
   * @param typeName the name of the content type.
   * @return the matching ContentBeanDefinition or null.
   */
  @Override
  protected ContentBeanDefinition getDefinition(String typeName) {
    // The prepared factory is asked first, and the fallback only when it returns null. If both
    // return null, createBeanFor counts a lookup failure and throws.
    ContentBeanDefinition def = preparedFactory.getDefinition(typeName);
    return def != null ? def : fallbackFactory.getDefinition(typeName);
  }

  /**
   * {@inheritDoc}
   *
   * @see org.springframework.context.ApplicationListener#onApplicationEvent(org.springframework.context.ApplicationEvent)
   */
  public void onApplicationEvent(ApplicationEvent event) {
    preparedFactory.onApplicationEvent(event);
  }

  /**
   * {@inheritDoc}
   *
   * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
   */
  public void afterPropertiesSet() throws Exception {
    // Both delegates are initialized, the prepared factory first. getDefinition needs both to be
    // ready.
    preparedFactory.afterPropertiesSet();
    fallbackFactory.afterPropertiesSet();
  }

  // --- internal --------------------------------------------------

  /**
   * The delegate factories; definitions of the prepared factory take
   * precedence over those of the fallback factory.
   */
  private final SpringContentBeanFactory fallbackFactory;
  /**
   * Both delegates are final, and the class is final too, so the lookup order in getDefinition
   * cannot be changed by subclassing.
   */
  private final PreparedSpringContentBeanFactory preparedFactory;
}

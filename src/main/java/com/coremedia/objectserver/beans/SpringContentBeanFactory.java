/*
 * Looks up content bean definitions in a Spring BeanFactory on every call, under the name "<own
 * bean name>:<type name>". The returned definition gets instances from getBean. When the factory
 * can autowire, the definition's init re-applies properties, post processors and
 * afterPropertiesSet. afterPropertiesSet requires both the factory and the bean name to be set.
 */
package com.coremedia.objectserver.beans;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

public class SpringContentBeanFactory extends AbstractContentBeanFactory
        implements BeanFactoryAware, BeanNameAware, InitializingBean {
  String beanName;
  BeanFactory beanFactory;
  /** The factory that its beans report; a DefaultSpringContentBeanFactory puts itself here. */
  ContentBeanFactory owner = this;

  public BeanFactory getBeanFactory() {
    return beanFactory;
  }

  public void setBeanFactory( BeanFactory beanFactory ) {
    this.beanFactory = beanFactory;
  }

  public String getBeanName() {
    return beanName;
  }

  public void setBeanName( String beanName ) {
    this.beanName = beanName;
  }

  public void afterPropertiesSet() throws Exception {
    if ( beanFactory == null ) throw new IllegalStateException( "BeanFactory must be set." );
    if ( beanName == null ) throw new IllegalStateException( "BeanName must be set." );
  }

  /**
   * Example: bean name "beans" and type "Article" give "beans:Article". Returns null when no such
   * bean exists, and otherwise a new definition object for each call.
   */
  protected ContentBeanDefinition getDefinition( final String typeName ) {
    final String definitionName = beanName + ':' + typeName;
    if ( !beanFactory.containsBean( definitionName ) ) {
      return null;
    }
    return new ContentBeanDefinition() {
      public ContentBeanFactory getContentBeanFactory() {
        return owner;
      }

      public AbstractContentBean instantiate() {
        return (AbstractContentBean) beanFactory.getBean( definitionName );
      }

      // Order matters: properties from the definition, then pre-initialization post processors,
      // afterPropertiesSet, and post-initialization post processors. For a factory that is not an
      // AutowireCapableBeanFactory, nothing is done.
      public void init( AbstractContentBean result ) {
        if ( beanFactory instanceof AutowireCapableBeanFactory ) {
          AutowireCapableBeanFactory awcbf = (AutowireCapableBeanFactory) beanFactory;
          awcbf.applyBeanPropertyValues( result, definitionName );
          awcbf.applyBeanPostProcessorsBeforeInitialization( result, definitionName );
          if ( result instanceof InitializingBean ) {
            try {
              ( (InitializingBean) result ).afterPropertiesSet();
            } catch ( Exception e ) {
              throw new BeanInitializationException( "Exception while initializing bean", e );
            }
          }
          awcbf.applyBeanPostProcessorsAfterInitialization( result, definitionName );
        }
      }
    };
  }
}

/*
 * Loads bean-customizers.xml and checks that customizers wrap three kinds of beans in Holder
 * objects: a plain bean, a factory bean's product, and the factory bean itself. A customizer
 * naming a missing bean is merely disabled unless forceMatch is set. A wrapping customizer without
 * a customized bean name fails its property check. FactoryHolder also acts as a factory bean that
 * hands out its delegate's product, so a wrapped factory still yields the same kind of object.
 */
package com.coremedia.objectserver.util;

import com.coremedia.cache.Cache;
import com.coremedia.springframework.beans.RequiredPropertyNotSetException;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BeanCustomizerTest {
  public static class Holder {
    private Object delegate;

    public Object getDelegate() {
      return delegate;
    }

    public void setDelegate(Object delegate) {
      this.delegate = delegate;
    }
  }

  public static class FactoryHolder extends Holder implements FactoryBean {
    public Object getObject() throws Exception {
      // Product creation is delegated to the wrapped factory; the cast fails if the delegate is
      // not a FactoryBean.
      return ((FactoryBean)getDelegate()).getObject();
    }

    public Class getObjectType() {
      // null reports the product type as unknown in advance.
      return null;
    }

    public boolean isSingleton() {
      return true;
    }
  }

  @Test
  public void customizesBeansProductsAndFactoryBeans() {
    ApplicationContext context = new ClassPathXmlApplicationContext("bean-customizers.xml", getClass());
    assertEquals("Hello", ((Holder)context.getBean("title")).getDelegate());
    assertEquals("Cache[product]", ((Holder)context.getBean("cache")).getDelegate().toString());
    // The & prefix fetches the factory bean itself, a Holder around the original
    // ApplicationContextCacheFactoryBean, while the plain name still yields a Cache.
    assertTrue(((Holder)context.getBean("&cacheFactory")).getDelegate() instanceof ApplicationContextCacheFactoryBean);
    assertTrue(context.getBean("cacheFactory") instanceof Cache);
  }

  @Test
  public void missingCustomizedBeanFailsOnlyWithForceMatchAndMissingNameFails() throws Exception {
    ApplicationContext context = new ClassPathXmlApplicationContext("bean-customizers.xml", getClass());
    assertFalse(((BeanCustomizer)context.getBean("missing")).isEnabled());

    GenericApplicationContext forced = new GenericApplicationContext();
    // Definitions are read into a context that is not yet refreshed, so forceMatch can be set on
    // the missing customizer before any bean is created.
    new XmlBeanDefinitionReader(forced).loadBeanDefinitions(new ClassPathResource("bean-customizers.xml", getClass()));
    MutablePropertyValues values = forced.getBeanDefinition("missing").getPropertyValues();
    values.addPropertyValue("forceMatch", Boolean.TRUE);
    try {
      forced.refresh();
      fail();
    } catch (NoSuchBeanDefinitionException expected) {
      // The exception names "none", the bean that the missing customizer points at.
      assertEquals("none", expected.getBeanName());
    }

    BeanWrappingBeanCustomizer unnamed = new BeanWrappingBeanCustomizer();
    unnamed.setWrapper(new Holder());
    try {
      // Only the wrapper is set, so the required customizedBeanName check fails and that name
      // appears in the message.
      unnamed.afterPropertiesSet();
      fail();
    } catch (RequiredPropertyNotSetException expected) {
      assertTrue(expected.getMessage().indexOf("customizedBeanName") >= 0);
    }
  }
}

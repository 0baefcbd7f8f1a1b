/*
 * Loads cache-factory.xml and checks where the cache factory bean gets its cache. It can take one
 * from a nested property of another bean, share an existing cache bean, or make a new cache. A new
 * cache is named explicitly or after the context's display name.
 */
package com.coremedia.objectserver.util;

import com.coremedia.objectserver.view.RepositoryViewDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ApplicationContextCacheFactoryBeanTest {
  private ApplicationContext context;

  @Before
  public void setUp() {
    context = new ClassPathXmlApplicationContext("cache-factory.xml", getClass());
  }

  @Test
  public void findsCacheAtNestedProperty() {
    assertSame(((RepositoryViewDispatcher)context.getBean("viewDispatcher")).getCache(), context.getBean("cache"));
  }

  @Test
  public void findsCacheBeanOrMakesOne() {
    assertSame(context.getBean("sharedCache"), context.getBean("beanCache"));
    assertEquals("Cache[new]", context.getBean("newCache").toString());
    // Without a configured name, the new cache is named after the context's display name.
    assertEquals("Cache[" + context.getDisplayName() + "]", context.getBean("unnamedCache").toString());
  }
}

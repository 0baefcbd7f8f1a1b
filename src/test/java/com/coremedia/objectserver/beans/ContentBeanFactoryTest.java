/*
 * Tests content bean factories against the repository loaded from beans.xml: a
 * SimpleContentBeanFactory configured in code, and the "spring", "prepared" and "default"
 * factories defined in Spring. Each factory runs through the shared check assertMakesBeans. That
 * check builds an ArticleBean for /news/flash, follows related links two levels deep, and compares
 * the created-bean and lookup-failure counters the factory keeps. A second test loads the same XML
 * into a plain XmlBeanFactory, which sends no refresh event, to show the prepared factory still
 * works.
 */
package com.coremedia.objectserver.beans;

import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.ids.ContentBeanIdScheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ContentBeanFactoryTest {
  /**
   * JUnit 4 makes a new instance of this class for each test method, so every test gets its own
   * context, repository and factory counters.
   */
  private final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/coremedia/objectserver/beans/beans.xml");
  private final ContentRepository repository = (ContentRepository)context.getBean("repository");

  @Test
  public void factoriesMakeBeansOfTheNearestDefinedType() {
    SimpleContentBeanFactory simple = new SimpleContentBeanFactory();
    // Document_ maps to the generic bean, so linked contents of other document types fall back to
    // it; no mapping is given for Folder_.
    simple.setImplementation("Document_", GenericContentBean.class);
    simple.setImplementation("Article", ArticleBean.class);
    assertMakesBeans(simple, null);
    // The label is the value the factory's bean definition sets; the "default" factory ends up at
    // a definition labelled "fallback".
    assertMakesBeans((AbstractContentBeanFactory)context.getBean("spring"), "article");
    assertMakesBeans((AbstractContentBeanFactory)context.getBean("prepared"), "article");
    assertMakesBeans((AbstractContentBeanFactory)context.getBean("default"), "fallback");
  }

  /**
   * Without a refresh event, as in a plain bean factory, the prepared factory asks Spring.
   */
  @Test
  public void preparedFactoryMakesBeansBeforeTheRefresh() {
    // A plain XmlBeanFactory never publishes a context refresh, so the prepared factory must
    // resolve the Article definition through Spring on demand.
    XmlBeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource("com/coremedia/objectserver/beans/beans.xml"));
    ContentRepository repository = (ContentRepository)beanFactory.getBean("repository");
    ContentBeanFactory prepared = (ContentBeanFactory)beanFactory.getBean("prepared");
    assertEquals("article", ((ArticleBean)prepared.createBeanFor(repository.getChild("/news/flash"))).getLabel());
  }

  /**
   * label is the value the bean definition injects, or null for the simple factory, which sets no
   * properties on its beans.
   */
  private void assertMakesBeans(AbstractContentBeanFactory factory, String label) {
    ArticleBean flash = (ArticleBean)factory.createBeanFor(repository.getChild("/news/flash"));
    assertEquals(label, flash.getLabel());
    // the list of the definition's values, none for the simple factory
    assertEquals(label == null ? null : Collections.singletonList("news"), flash.getKeywords());
    assertEquals("Flash", flash.getTitle());
    assertSame(factory, flash.getContentBeanFactory());
    // Beans are not cached: a second call for the same content yields a new bean.
    assertNotSame(flash, factory.createBeanFor(repository.getChild("/news/flash")));
    // the Article bean makes the beans of its links through its own factory
    List related = ((ArticleBean)flash.getRelated().get(0)).getRelated();
    assertEquals(ArticleBean.class, related.get(0).getClass());
    assertEquals(GenericContentBean.class, related.get(1).getClass());
    assertSame(factory, ((ContentBean)related.get(1)).getContentBeanFactory());
    assertEquals("contentbean:12", new ContentBeanIdScheme(repository, factory).getId(related.get(1)));
    // Five beans in total: the two made directly above, plus those made through the two getRelated
    // calls.
    assertEquals(5, factory.getNumberOfCreatedBeans());

    // A null content gives a null bean, not an exception.
    assertNull(factory.createBeanFor(null));
    assertEquals(Collections.EMPTY_LIST, factory.createBeansFor(new ArrayList()));
    try {
      // The parent of an article is a folder of type Folder_, for which no definition exists, so
      // the factory throws IllegalArgumentException naming the content and type.
      flash.getParent();
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("No content bean definition for content coremedia:///cap/content/2: Folder_", e.getMessage());
    }
    // The failed parent lookup above is the single failure counted.
    assertEquals(1, factory.getNumberOfLookupFailures());
  }
}

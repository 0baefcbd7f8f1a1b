/*
 * Tests CodeGeneratingDataViewFactory from the codegen context, which generates a subclass of a
 * bean class per view. Each subclass implements DataView and is named after the bean class, "$$"
 * and the view name. The tests cover cache identity, reload producing new classes, how association
 * types decide when properties are read, eviction under a cache size, rejection of invalid
 * definitions with the old ones kept, and a duplicate view name.
 */
package com.coremedia.objectserver.dataviews.codegen;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ArticleBean;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.beans.GenericContentBean;
import com.coremedia.objectserver.dataviews.DataView;
import com.coremedia.objectserver.dataviews.IllegalDataViewDefinition;
import com.coremedia.x2004.objectserver.dataviewfactory.DataviewsDocument;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CodeGeneratingDataViewFactoryTest {
  /**
   * The definitions XML must be in this namespace for the parser to accept it.
   */
  private static final String NS = "http://www.coremedia.com/2004/objectserver/dataviewfactory";
  private static final String ARTICLE = ArticleBean.class.getName();
  private static final String GENERIC = GenericContentBean.class.getName();

  private final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/coremedia/objectserver/dataviews/codegen/context.xml");
  private final ContentRepository repository = (ContentRepository)context.getBean("repository");
  private final ContentBeanFactory beans = (ContentBeanFactory)context.getBean("contentBeanFactory");
  private final CodeGeneratingDataViewFactory factory = (CodeGeneratingDataViewFactory)context.getBean("dataViewFactory");

  /**
   * Each call makes a new bean, so cache hits below show the key does not depend on the bean
   * object.
   */
  private ContentBean bean(String path) {
    return beans.createBeanFor(repository.getChild(path));
  }

  @Test
  public void generatesCachedViewsFromTheDefinitionsFile() throws Exception {
    ContentBean hello = bean("/news/hello");
    ArticleBean view = (ArticleBean)factory.loadCached(hello, null);
    // The default view has no name, so nothing follows "$$".
    assertEquals(ARTICLE + "$$", view.getClass().getName());
    assertTrue(view instanceof DataView);
    assertEquals("Hello", view.getTitle());
    assertSame(view, factory.loadCached(bean("/news/hello"), null));
    assertSame(view, factory.loadCached(view, null));
    // loadUncached skips the cache and generates a fresh instance.
    assertNotSame(view, factory.loadUncached(hello, null));

    factory.reload();
    Object reloaded = factory.loadCached(hello, null);
    assertEquals(ARTICLE + "$$", reloaded.getClass().getName());
    // After reload the class has the same name but is a different class object, so it was defined
    // anew.
    assertNotSame(view.getClass(), reloaded.getClass());
  }

  @Test
  public void associationTypesDecideWhenAndHowPropertiesAreLoaded() {
    ArticleBean plain = (ArticleBean)factory.loadCached(bean("/news/hello"), null);
    ArticleBean full = (ArticleBean)factory.loadCached(bean("/news/hello"), "full");
    // static (nested view) and aggregation give cached views, composition uncached ones; the
    // teaser of GenericContentBean also serves its subclass ArticleBean
    List related = plain.getRelated();
    // Related items are teaser views: the teaser defined for GenericContentBean also applies to
    // the ArticleBean behind it.
    assertEquals(GENERIC + "$$teaser", related.get(0).getClass().getName());
    // The nested teaser is the same cached instance a direct load returns.
    assertSame(related.get(0), factory.loadCached(bean("/news/flash"), "teaser"));
    assertSame(plain.getParent(), factory.loadCached(bean("/news"), "teaser"));
    assertEquals(related, full.getRelated());
    // The lists are equal, but the full view's second item is a different object, so composition
    // gives an uncached view.
    assertNotSame(related.get(1), full.getRelated().get(1));

    Content hello = plain.getContent();
    hello.checkOut();
    hello.set("title", "Changed");
    hello.set("related", Arrays.asList(new Object[]{repository.getChild("/news/pic")}));
    hello.checkIn();
    // only the dynamic property reads the bean again
    assertEquals("Hello", plain.getTitle());
    assertEquals(2, plain.getRelated().size());
    assertEquals(2, full.getRelated().size());
    assertEquals("Changed", full.getTitle());
  }

  @Test
  public void cacheSizeOfANewTypeLimitsItsViews() {
    factory.loadCached(bean("/news/hello"), null);
    // Article views are limited to one entry after the hello view has been cached.
    factory.setCacheSize(ARTICLE, 1);
    Object flash = factory.loadCached(bean("/news/flash"), null);
    factory.loadCached(bean("/news/flash"), "full");
    // The assertions expect exactly one eviction counted for the type.
    assertEquals(1, factory.getNumberOfEvictedDataViews(ARTICLE));
    // The flash default view was pushed out, so a new instance is generated.
    assertNotSame(flash, factory.loadCached(bean("/news/flash"), null));
  }

  @Test
  public void invalidDefinitionsAreRejectedAndTheOldOnesKept() throws Exception {
    // Each case pairs a definition with part of the expected message: a final class, a class of
    // the wrong type, an unknown base class, and a property without a getter.
    String[][] cases = {
            {"<dataview appliesTo='java.lang.String'/>", "must not be final"},
            {"<dataview appliesTo='java.util.ArrayList'/>", "must implement"},
            {"<dataview appliesTo='" + ARTICLE + "' baseClass='x.None'/>", "Unknown class x.None"},
            {"<dataview appliesTo='" + ARTICLE + "'><property name='none'/></dataview>", "No public property getter"}};
    for (int i = 0; i < cases.length; i++) {
      // The bad definition takes effect only on reload, which throws and keeps the previous views.
      factory.setDataViews(dataviews(cases[i][0]));
      try {
        factory.reload();
        fail(cases[i][0]);
      } catch (IllegalDataViewDefinition e) {
        assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]));
      }
    }
    // The full view from the context's definitions still works after all four failures.
    assertEquals(ARTICLE + "$$full", factory.loadCached(bean("/news/hello"), "full").getClass().getName());
  }

  @Test
  public void aLaterDefinitionOfTheSameViewWins() throws Exception {
    // Both definitions are named x; the second makes title dynamic.
    factory.setDataViews(dataviews("<dataview appliesTo='" + ARTICLE + "' name='x'><property name='title'/></dataview>"
            + "<dataview appliesTo='" + ARTICLE + "' name='x'><property name='title' associationType='dynamic'/></dataview>"));
    factory.reload();
    ArticleBean view = (ArticleBean)factory.loadCached(bean("/news/hello"), "x");
    Content hello = view.getContent();
    hello.checkOut();
    hello.set("title", "Changed");
    hello.checkIn();
    // The title follows the change, so the later definition replaced the first.
    assertEquals("Changed", view.getTitle());
  }

  /**
   * Wraps the fragment in a namespaced root element and parses it as a definitions document.
   */
  private static DataviewsDocument.Dataviews dataviews(String dataviews) throws Exception {
    return DataviewsDocument.Factory.parse("<dataviews xmlns='" + NS + "'>" + dataviews + "</dataviews>").getDataviews();
  }
}

/*
 * Exercises SimpleDataViewFactory set up in code with a cache, a cache size per class name, and
 * one view class per pair of class and view name. A blob of the hello article's data is then
 * loaded through the named view, through a name without a view, and inside a list and a map.
 */
package com.coremedia.objectserver.dataviews;

import com.coremedia.cache.Cache;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ArticleBean;
import com.coremedia.objectserver.beans.SimpleContentBeanFactory;
import com.coremedia.objectserver.blob.BeanPropertyBlob;
import com.coremedia.objectserver.blob.CachedBeanPropertyBlob;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class SimpleDataViewFactoryTest {
  @Test
  public void loadsViewsOfTheClassesSetInCode() throws Exception {
    SimpleDataViewFactory factory = new SimpleDataViewFactory();
    factory.setCache(new Cache("dataviews"));
    // Cache sizes are keyed by the class name, not the class.
    factory.setCacheSizes(Collections.singletonMap(BeanPropertyBlob.class.getName(), new Integer(10)));
    factory.setImplementation(BeanPropertyBlob.class, "cached", CachedBeanPropertyBlob.class);
    try {
      // setImplementation checks that the class implements DataView, so String is refused and
      // "other" stays unregistered.
      factory.setImplementation(BeanPropertyBlob.class, "other", String.class);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Does not implement DataView: class java.lang.String", e.getMessage());
    }

    ContentRepository repository = ContentRepository.load(new ClassPathResource("com/coremedia/objectserver/beans/content.xml"));
    SimpleContentBeanFactory beans = new SimpleContentBeanFactory();
    beans.setImplementation("Article", ArticleBean.class);
    BeanPropertyBlob blob = new BeanPropertyBlob(beans.createBeanFor(repository.getChild("/news/hello")), "data");

    CachedBeanPropertyBlob view = (CachedBeanPropertyBlob)factory.loadCached(blob, "cached");
    assertEquals("0123456789", new String(view.asBytes(), "UTF-8"));
    // The second load hits the cache, and loading the view itself returns it instead of wrapping
    // it again.
    assertSame(view, factory.loadCached(blob, "cached"));
    assertSame(view, factory.loadCached(view, "cached"));
    // loadUncached builds a new view on every call.
    assertNotSame(view, factory.loadUncached(blob, "cached"));
    // A name without a view returns the object unchanged.
    assertSame(blob, factory.loadCached(blob, "other"));
    assertNull(factory.loadCached(null, "cached"));

    // Each element is mapped on its own, in order: the blob becomes its cached view and the
    // string, having no view, passes through.
    List views = factory.loadAllCached(Arrays.asList(new Object[]{blob, "text"}), "cached");
    assertEquals(Arrays.asList(new Object[]{view, "text"}), views);
    // For maps, the values are replaced by views and the keys stay as they are.
    Map map = factory.loadAllCached(Collections.singletonMap("k", blob), "cached");
    assertSame(view, map.get("k"));
  }
}

/*
 * Checks that the cached data view of a BeanPropertyBlob keeps the bytes it held when loaded,
 * while the blob itself reads the bean property anew. The repository, content bean factory and
 * data view factory all come from the codegen context.
 */
package com.coremedia.objectserver.blob;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.dataviews.DataViewFactory;

import javax.activation.MimeType;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class CachedBeanPropertyBlobTest {
  @Test
  public void keepsTheBlobOfTheBeanPropertyAsLoaded() throws Exception {
    ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/coremedia/objectserver/dataviews/codegen/context.xml");
    ContentRepository repository = (ContentRepository)context.getBean("repository");
    Content hello = repository.getChild("/news/hello");
    ContentBean bean = ((ContentBeanFactory)context.getBean("contentBeanFactory")).createBeanFor(hello);
    // The blob reads property "data" of the bean each time it is asked.
    BeanPropertyBlob blob = new BeanPropertyBlob(bean, "data");

    // A null view name selects the default view that the factory defines for BeanPropertyBlob.
    CachedBeanPropertyBlob view = (CachedBeanPropertyBlob)((DataViewFactory)context.getBean("dataViewFactory")).loadCached(blob, null);
    assertSame(bean, view.getBean());
    assertEquals("data", view.getProperty());

    // Check-out, set and check-in store new data for the content that the bean wraps.
    hello.checkOut();
    hello.set("data", repository.getConnection().getBlobService().createBlob("new".getBytes("UTF-8"), new MimeType("text/plain")));
    hello.checkIn();
    // The plain blob sees the new bytes at once.
    assertEquals("new", new String(blob.asBytes(), "UTF-8"));
    // The view still returns the ten bytes it loaded before the change, and reports that size.
    assertEquals("0123456789", new String(view.asBytes(), "UTF-8"));
    assertEquals(10, view.getSize());
  }
}

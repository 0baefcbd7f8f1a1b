package com.coremedia.objectserver.ids;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.GenericContentBean;
import com.coremedia.objectserver.beans.SimpleContentBeanFactory;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class IdProviderTest {
  private ContentRepository repository;
  private SimpleContentBeanFactory factory;
  private IdProvider idProvider;

  @Before
  public void setUp() throws Exception {
    repository = ContentRepository.load(new ClassPathResource("com/coremedia/objectserver/content.xml"));
    factory = new SimpleContentBeanFactory();
    factory.setImplementation("Document_", GenericContentBean.class);
    idProvider = new IdProvider();
    idProvider.setSchemes(Arrays.asList(new IdScheme[]{
            new ContentIdScheme(repository), new ContentBeanIdScheme(repository, factory)}));
  }

  @Test
  public void parsesAndFormatsContentAndContentBeanIds() {
    Content content = repository.getChild("/news/hello");
    assertSame(content, idProvider.parseId(idProvider.getId(content)));

    ContentBean bean = factory.createBeanFor(content);
    String beanId = idProvider.getId(bean);
    assertEquals("contentbean:10", beanId);
    assertEquals(content, ((ContentBean)idProvider.parseId(beanId)).getContent());

    assertEquals(new UnknownId("foo:bar"), idProvider.parseId("foo:bar"));
  }
}

/*
 * Checks the id provider defined in ids.xml in three ways. For every scheme, parsing an id and
 * formatting the parsed object must give back the same object or id string. Legacy resource ids
 * are accepted on parsing only. Ids of missing objects, and objects no scheme can format, are
 * refused with IllegalArgumentException, told apart by message prefix. setUp builds a new Spring
 * context before each test and takes the repository, bean factory and main provider from it; the
 * capIdProvider is fetched inside the tests that need it.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.workflow.WorkflowRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IdProviderTest {
  private ClassPathXmlApplicationContext context;
  private ContentRepository repository;
  private ContentBeanFactory factory;
  private IdProvider idProvider;

  @Before
  public void setUp() throws Exception {
    context = new ClassPathXmlApplicationContext("com/coremedia/objectserver/ids/ids.xml");
    repository = (ContentRepository)context.getBean("repository");
    factory = (ContentBeanFactory)context.getBean("contentBeanFactory");
    idProvider = (IdProvider)context.getBean("idProvider");
  }

  @Test
  public void parsesAndFormatsContentAndContentBeanIds() {
    Content content = repository.getChild("/news/hello");
    // Content ids round-trip to the identical Content instance, hence assertSame rather than
    // equality.
    assertSame(content, idProvider.parseId(idProvider.getId(content)));

    ContentBean bean = factory.createBeanFor(content);
    String beanId = idProvider.getId(bean);
    // A bean id is the contentbean scheme plus the content's numeric id; /news/hello is content 10
    // here, giving contentbean:10.
    assertEquals("contentbean:10", beanId);
    // Parsing a bean id yields a bean rather than the same instance, so only its underlying
    // content is compared.
    assertEquals(content, ((ContentBean)idProvider.parseId(beanId)).getContent());

    // An id with an unrecognised scheme is not refused but wrapped in UnknownId, which formats
    // back to the identical string.
    assertEquals(new UnknownId("foo:bar"), idProvider.parseId("foo:bar"));
    assertEquals("foo:bar", idProvider.getId(new UnknownId("foo:bar")));
  }

  @Test
  public void everySchemeTurnsItsObjectsIntoIdsAndBack() {
    // Each row pairs an id with the simple class name its parsed object must have; the id also
    // serves as the assertion message.
    String[][] ids = {
            {"coremedia:///cap/blob/content/10/data", "CapBlobRef"},
            {"coremedia:///cap/contenttype/News", "ContentType"},
            {"coremedia:///cap/version/10/2", "Version"},
            {"coremedia:///cap/user/1", "Member"},
            {"coremedia:///cap/process/1", "Process"},
            {"coremedia:///cap/task/1", "Task"},
            {"coremedia:///cap/processdefinition/1", "ProcessDefinition"}};
    for (int i = 0; i < ids.length; i++) {
      Object o = idProvider.parseId(ids[i][0]);
      assertEquals(ids[i][0], ids[i][1], o.getClass().getSimpleName());
      // Formatting the parsed object must reproduce the exact id string.
      assertEquals(ids[i][0], idProvider.getId(o));
    }
    // legacy ids are parsed only, into the content and the blob of today's ids
    assertSame(repository.getChild("/news/hello"), idProvider.parseId("coremedia:///cap/resources/10"));
    // The legacy form with a /data suffix parses to the blob of content 10, which then formats in
    // the current blob scheme.
    assertEquals("coremedia:///cap/blob/content/10/data", idProvider.getId(idProvider.parseId("coremedia:///cap/resources/10/data")));

    // the generic schemes of the content repository
    IdProvider cap = (IdProvider)context.getBean("capIdProvider");
    String[] capIds = {"coremedia:///cap/content/11", "coremedia:///cap/version/10/1", "coremedia:///cap/contenttype/Image"};
    for (int i = 0; i < capIds.length; i++) {
      // The capIdProvider alone round-trips content, version and content type ids.
      assertEquals(capIds[i], cap.getId(cap.parseId(capIds[i])));
    }
  }

  @Test
  public void missingObjectsAndForeignObjectsAreRefused() throws Exception {
    // Ids of objects absent from the test repository, the non-numeric contentbean:x, and both
    // legacy forms; each must throw with a message starting "No such object".
    String[] missing = {"coremedia:///cap/content/99", "contentbean:99", "contentbean:x", "coremedia:///cap/blob/content/12/none",
            "coremedia:///cap/contenttype/None", "coremedia:///cap/version/10/9", "coremedia:///cap/user/9",
            "coremedia:///cap/process/9", "coremedia:///cap/task/9", "coremedia:///cap/processdefinition/9",
            "coremedia:///cap/resources/99", "coremedia:///cap/resources/99/data"};
    for (int i = 0; i < missing.length; i++) {
      try {
        idProvider.parseId(missing[i]);
        // Reaching fail means parseId returned instead of throwing; the offending id becomes the
        // failure message.
        fail(missing[i]);
      } catch (IllegalArgumentException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("No such object"));
      }
    }

    // objects of another repository, and workflow objects in the content repository's CAP schemes
    ContentRepository other = ContentRepository.load(new ClassPathResource("com/coremedia/objectserver/beans/content.xml"));
    WorkflowRepository workflow = repository.getConnection().getWorkflowRepository();
    Object[] foreign = {other.getChild("/news/hello"), other.getChild("/news/hello").getType(), other.getBlobRef("coremedia:///cap/blob/content/10/data")};
    IdProvider cap = (IdProvider)context.getBean("capIdProvider");
    // Each pair is a provider and an object it must refuse to format: the other repository's
    // content, type and blob for the main provider, and for capIdProvider also a workflow process
    // and a plain string.
    Object[][] cases = {{idProvider, foreign[0]}, {idProvider, foreign[1]}, {idProvider, foreign[2]},
            {cap, foreign[0]}, {cap, foreign[1]}, {cap, workflow.getProcess("coremedia:///cap/process/1")}, {cap, "text"}};
    for (int i = 0; i < cases.length; i++) {
      try {
        ((IdProvider)cases[i][0]).getId(cases[i][1]);
        fail(String.valueOf(cases[i][1]));
      } catch (IllegalArgumentException e) {
        // Formatting failures are told apart from parsing failures by this message prefix.
        assertTrue(e.getMessage(), e.getMessage().startsWith("No id scheme found"));
      }
    }
  }
}

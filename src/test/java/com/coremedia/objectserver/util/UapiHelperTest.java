/*
 * Exercises UapiHelper against the repository of uapi-helper.xml, with a and b under /site, c
 * under /site/sub and d under /other. The tests cover lookup by path or id with a type check,
 * check-out, and queries over paths and types. They also cover referrers, publishing and deleting,
 * offered workflow tasks, and pruning old versions. setUp builds a new context before each test
 * and looks up the four contents by path.
 */
package com.coremedia.objectserver.util;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.Version;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UapiHelperTest {
  private UapiHelper helper;
  private Content a, b, c, d;

  @Before
  public void setUp() {
    helper = (UapiHelper)new ClassPathXmlApplicationContext("uapi-helper.xml", getClass()).getBean("uapiHelper");
    a = helper.getContentRepository().getChild("/site/a");
    b = helper.getContentRepository().getChild("/site/b");
    c = helper.getContentRepository().getChild("/site/sub/c");
    d = helper.getContentRepository().getChild("/other/d");
  }

  @Test
  public void findsQueriesPublishesAndDeletes() {
    assertSame(a, helper.findContentByPath("/site/a", "Article"));
    // The two-argument form resolves the relative path sub/c below /site.
    assertSame(c, helper.findContentByPath("/site", "sub/c", "Teaser"));
    assertSame(b, helper.findContentById("11", "Article"));

    helper.checkOut(a);
    assertTrue(a.isCheckedOut());
    // A second checkOut of content that is already checked out must not throw.
    helper.checkOut(a);

    assertEquals(Arrays.asList(new Content[]{b}),
            helper.queryContentByPathsAndTypes(new String[]{"/site"}, "Article", "title = ?0", new Object[]{"B"}, 0, null));
    assertEquals(Arrays.asList(new Content[]{a, c}), helper.getReferrers(b, null, null));

    assertNotNull(helper.autoExtendingPublish(d));
    assertTrue(helper.isPublished(d));
    // Publishing d again once it is published returns null instead of a new result.
    assertNull(helper.autoExtendingPublish(d));
    helper.deletePublishedContent(d);
    assertFalse(d.isInProduction());
    assertFalse(helper.getPublicationService().isPublished(d));

    List tasks = helper.getTasksOfferedByCurrentUser();
    assertEquals(1, tasks.size());
    assertTrue(tasks.get(0).toString().contains("Approve"));
  }

  @Test
  public void checksTheType() {
    // A missing id or path yields null, while existing content of the wrong type throws.
    assertNull(helper.findContentById("99", "Article"));
    assertNull(helper.findContentByPath("/none", "a", "Article"));
    assertNull(helper.findContentByPath("/site", "none", "Article"));
    // A null type skips the type check; id 20 is c.
    assertSame(c, helper.findContentById("20", null));
    try {
      helper.findContentById("20", "Article");
      fail();
    } catch (RuntimeException expected) {
    }
    try {
      helper.findContentByPath("/site", "sub/c", "Article");
      fail();
    } catch (RuntimeException expected) {
    }
    try {
      helper.findContentByPath("/site/sub/c", "Article");
      fail();
    } catch (RuntimeException expected) {
    }
  }

  @Test
  public void cleansOldVersionsKeepingWorkingPublishedAndLatest() throws Exception {
    // a: versions 1-3, 3 published; 4 and 5 checked in afterwards, 6 is the working version
    for (int i = 0; i < 2; i++) {
      a.checkOut();
      a.checkIn();
    }
    a.checkOut();
    List versions = a.getVersions();
    // Index 2 is version 3, the published one, and index 4 is version 5, the latest checked in;
    // the working version is not in this list.
    Version published = (Version)versions.get(2), latest = (Version)versions.get(4);

    // b: version 1 and the working version 2 are all kept
    assertEquals(3, helper.cleanVersions(helper.getContentRepository().getChild("/site"), 1));
    assertEquals(Arrays.asList(new Version[]{published, latest}), a.getVersions());
    assertNotNull(a.getWorkingVersion());
    assertEquals(1, b.getVersions().size());

    // Nothing is left to remove on a afterwards, even with 0 as argument.
    assertEquals(0, helper.cleanVersions(a, 0));
  }

  @Test
  public void composesQueries() {
    String[] paths = {"/site/sub", "/other"};
    assertEquals(Arrays.asList(new Content[]{c, d}), helper.queryContentByPaths(paths, null, null, 0, null));
    assertEquals(Arrays.asList(new Content[]{d, c}),
            helper.queryContentByPaths(paths, "NOT title = 'A'", null, 0, "title DESC"));
    // Null paths search the whole repository, where a, b and d are the Articles.
    assertEquals(Arrays.asList(new Content[]{a, b, d}), helper.queryContentByPathsAndTypes(null, "Article", null, null, 0, null));
    assertEquals(Arrays.asList(new Content[]{b}),
            helper.queryContentByPathsAndTypes(null, "Article", "title = ?0", new Object[]{"B"}, 1, null));
    // A null type allows any type; among the two paths, only d has title B.
    assertEquals(Arrays.asList(new Content[]{d}), helper.queryContentByPathsAndTypes(paths, null, "title = 'B'", null, 0, null));
  }
}

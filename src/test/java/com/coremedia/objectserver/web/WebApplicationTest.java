/*
 * Starts one ExampleServer for the whole class and checks its answers over HTTP: pages, blobs and
 * ranges, error statuses, redirects, request statistics and the servlet context log. Every test
 * shares that server, so its statistics and its context log build up across tests run in any
 * order. A test that reads counters therefore takes a baseline first. A test that reads the log
 * checks for one line, not for an exact log. ExampleServer.get waits until the request has been
 * handled, so counters and log are up to date when a test reads them.
 */
package com.coremedia.objectserver.web;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the example web application (src/main/webapp) in Jetty on a free port and asks it over HTTP.
 */
public class WebApplicationTest {
  private static ExampleServer example;

  @BeforeClass
  public static void start() throws Exception {
    // The traps go to a UDP port that was free a moment ago. freeUdpPort closes its socket, so
    // nothing listens there.
    example = new ExampleServer(ExampleServer.freeUdpPort());
  }

  @AfterClass
  public static void stop() throws Exception {
    example.stop();
  }

  @Test
  public void rendersContentTemplatesWithTheBeanAndTheParameters() throws Exception {
    // The .html suffix and the highlight parameter both reach the template; the <strong> around
    // News comes from highlight.
    ExampleServer.Response page = get("/content/10.html?highlight=News");
    assertEquals(200, page.status);
    assertTrue(page.body, page.body.contains("<h1>Welcome</h1>"));
    assertTrue(page.body, page.body.contains("Rank 1"));
    assertTrue(page.body, page.body.contains("<strong>News</strong>"));

    ExampleServer.Response teaser = get("/content/10?view=teaser");
    assertEquals(200, teaser.status);
    // The body is trimmed because the template output may begin with whitespace before the teaser
    // div.
    assertTrue(teaser.body, teaser.body.trim().startsWith("<div class=\"teaser\" id=\"contentbean:10\">Welcome"));
  }

  @Test
  public void servesBlobsAndTheirRanges() throws Exception {
    ExampleServer.Response blob = get("/blob/20/data");
    assertEquals(200, blob.status);
    assertTrue(blob.connection.getContentType().startsWith("image/gif"));
    // The 43-byte length sets the ranges below.
    assertEquals(43, blob.connection.getContentLength());
    assertNotNull(blob.connection.getHeaderField("Last-Modified"));
    assertTrue(blob.body.startsWith("GIF89a"));

    ExampleServer.Response part = get("/blob/20/data", "Range", "bytes=1-3");
    assertEquals(206, part.status);
    assertEquals("bytes 1-3/43", part.connection.getHeaderField("Content-Range"));
    // Range bytes=1-3 is inclusive, so it gives bytes 1, 2 and 3 of "GIF89a", which are "IF8".
    // Content-Range reports those bytes out of all 43.
    assertEquals("IF8", part.body);

    // Both ends lie beyond byte 42, the last byte, so no part of the range is satisfiable.
    assertEquals(416, get("/blob/20/data", "Range", "bytes=50-60").status);
  }

  @Test
  public void answersErrors() throws Exception {
    // An unknown id and an unknown suffix both give 404.
    assertEquals(404, get("/content/99").status);
    assertEquals(404, get("/content/10.txt").status);
    // a folder, and a view not permitted
    assertEquals(403, get("/content/2").status);
    assertEquals(403, get("/content/10?view=edit").status);

    ExampleServer.Response error = get("/content/abc");
    // "abc" is not a number, so handling fails with 500 instead of 404.
    assertEquals(500, error.status);
    // the error view shows no stack trace unless it is set to development
    assertFalse(error.body, error.body.contains("NumberFormatException"));
    // logged through log4j into the servlet context's log
    assertTrue(example.contextLog.toString(), example.contextLog.contains(
            "INFO  com.coremedia.objectserver.web.ViewingHandlerExceptionResolver - Error while handling /servlet/content/abc"));
  }

  @Test
  public void countsRequestsAndErrors() throws Exception {
    RequestStatistics statistics = (RequestStatistics)example.getBean("requestStatistics");
    // These are baselines, because other tests in this class also count in the shared bean.
    int requests = statistics.getRequests();
    int errors = statistics.getErrors();

    assertEquals(200, get("/content/11").status);
    // a permitted view without a template for images fails while rendering
    assertEquals(500, get("/content/20?view=teaser").status);
    // Both requests are counted; only the 500 counts as an error.
    assertEquals(requests + 2, statistics.getRequests());
    assertEquals(errors + 1, statistics.getErrors());
    assertTrue(statistics.getTotalRequestTime() >= 0);
  }

  @Test
  public void rendersTagsOfBothTagLibraries() throws Exception {
    ExampleServer.Response article = get("/content/10");
    // JSP 2.0 id, include with a param read by the JSP 1.2 teaser, whose link and id tags give these
    assertTrue(article.body, article.body.contains("<body id=\"contentbean:10\">"));
    assertTrue(article.body, article.body.contains("<div class=\"teaser\" id=\"contentbean:11\">Second article"));
    assertTrue(article.body, article.body.contains("<a href=\"/servlet/content/11\">Read more</a></div>"));
    // JSP 2.0 link with a nested param
    assertTrue(article.body, article.body.contains("<p><a href=\"/servlet/content/20\">A white dot</a></p>"));

    // JSP 1.2 include with a param read by the JSP 2.0 thumbnail, and the id as a variable
    ExampleServer.Response image = get("/content/20");
    // The image's thumbnail gets its src from the blob link and its alt from the text passed as a
    // param.
    assertTrue(image.body, image.body.contains("<img src=\"/servlet/blob/20/data/1\" alt=\"A white dot\"/>"));
    // The data property of the bean is linked through the /property path.
    assertTrue(image.body, image.body.contains("<a href=\"/servlet/property/contentbean:20/data\">"));
  }

  @Test
  public void rendersRichtextWithLinksAsUrls() throws Exception {
    String page = get("/content/10").body;
    // DefaultMarkupView in the article, XmlMarkupView (view "xhtml") in the related article's teaser
    assertTrue(page, page.contains("Read <a href=\"/servlet/content/11\">the second article</a> too."));
    // The teaser's XHTML carries its own namespace, while the article's markup is written inline.
    assertTrue(page, page.contains("<div xmlns=\"http://www.w3.org/1999/xhtml\"><p>Back to <a href=\"/servlet/content/10\">the welcome page</a>.</p></div>"));
  }

  @Test
  public void commentsIncludedViews() throws Exception {
    String page = get("/content/20").body;
    // The marker names the included template, the bean id and the view. The same text ends the
    // START comment and the END comment.
    String template = "/WEB-INF/templates/com.coremedia.objectserver.example.beans/Image.thumbnail.jsp contentbean:20 thumbnail -->";
    // (?s) lets . match line breaks, so the START marker, the img element and the END marker may
    // lie on separate lines.
    assertTrue(page, page.matches("(?s).*<!-- START " + template + "\\s*<img .*/>\\s*<!-- END " + template + ".*"));
    // not the page itself
    assertTrue(page, !page.contains("Image.jsp"));
  }

  @Test
  public void servesBeanPropertyBlobs() throws Exception {
    ExampleServer.Response blob = get("/property/contentbean:20/data");
    assertEquals(200, blob.status);
    assertTrue(blob.body.startsWith("GIF89a"));
    // an id of no scheme, nested and indexed properties
    assertEquals(404, get("/property/xyz:20/data").status);
    assertEquals(404, get("/property/contentbean:20/data.size").status);
    assertEquals(404, get("/property/contentbean:20/data%5B0%5D").status);
  }

  @Test
  public void redirectsRepositoryPaths() throws Exception {
    // The query string of the repository path is carried over into the redirect.
    assertRedirect("/content/10?highlight=x", get("/path/example/welcome?highlight=x"));
    assertEquals(404, get("/path/example/nothing").status);
  }

  @Test
  public void redirectsStaticUris() throws Exception {
    assertRedirect("/content/10", get("/static/home"));
    assertRedirect("/content/20", get("/static/picture"));
    assertEquals(404, get("/static/other").status);
  }

  @Test
  public void previewRedirectsIds() throws Exception {
    assertRedirect("/content/10", get("/preview?id=10"));
    // A plain number, a URI id and a contentbean id all lead to the same content URLs; the view
    // parameter is kept.
    assertRedirect("/content/11?view=teaser", get("/preview?id=coremedia:///cap/content/11&view=teaser"));
    assertRedirect("/content/20", get("/preview?id=contentbean:20"));
    assertRedirect("/content/11", get("/preview?id=coremedia:///cap/resources/11"));
    assertEquals(404, get("/preview?id=99").status);
    // a folder is not permitted, and no exception follows the answer
    assertEquals(403, get("/preview?id=2").status);
    // The whole log is searched as one string, so any logged line about /servlet/preview would
    // fail this.
    assertTrue(example.contextLog.toString(), !example.contextLog.toString().contains("Error while handling /servlet/preview"));
  }

  @Test
  public void bindsIdParameterToItsBean() throws Exception {
    ExampleServer.Response teaser = get("/teaser?bean=contentbean:11");
    assertEquals(200, teaser.status);
    assertTrue(teaser.body, teaser.body.contains("<div class=\"teaser\" id=\"contentbean:11\">Second article"));
    // An id the id provider cannot parse gives 404, not 500.
    assertEquals(404, get("/teaser?bean=xyz").status);
  }

  private static void assertRedirect(String path, ExampleServer.Response response) {
    assertEquals(302, response.status);
    assertEquals(example.base + path, response.connection.getHeaderField("Location"));
  }

  private static ExampleServer.Response get(String path, String... header) throws Exception {
    return example.get(path, header);
  }
}

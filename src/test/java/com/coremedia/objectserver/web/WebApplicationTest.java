package com.coremedia.objectserver.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the example web application (src/main/webapp) in Jetty on a free port and asks it over HTTP.
 */
public class WebApplicationTest {
  private static ExampleServer example;

  @BeforeClass
  public static void start() throws Exception {
    example = new ExampleServer(ExampleServer.freeUdpPort());
  }

  @AfterClass
  public static void stop() throws Exception {
    example.stop();
  }

  @Test
  public void rendersContentTemplatesWithTheBeanAndTheParameters() throws Exception {
    Response page = get("/content/10.html?highlight=News");
    assertEquals(200, page.status);
    assertTrue(page.body, page.body.contains("<h1>Welcome</h1>"));
    assertTrue(page.body, page.body.contains("Rank 1"));
    assertTrue(page.body, page.body.contains("<strong>News</strong>"));
    assertTrue(page.body, page.body.contains("<li>Second article</li>"));
    assertTrue(page.body, page.body.contains("<a href=\"/servlet/content/11\">the second article</a>"));

    Response teaser = get("/content/10?view=teaser");
    assertEquals(200, teaser.status);
    assertEquals("<div class=\"teaser\">Welcome</div>", teaser.body.trim());

    Response image = get("/content/20");
    assertTrue(image.body, image.body.contains("<img src=\"/servlet/blob/20/data/1\" alt=\"A white dot\"/>"));
  }

  @Test
  public void servesBlobsAndTheirRanges() throws Exception {
    Response blob = get("/blob/20/data");
    assertEquals(200, blob.status);
    assertTrue(blob.connection.getContentType().startsWith("image/gif"));
    assertEquals(43, blob.connection.getContentLength());
    assertNotNull(blob.connection.getHeaderField("Last-Modified"));
    assertTrue(blob.body.startsWith("GIF89a"));

    Response part = get("/blob/20/data", "Range", "bytes=1-3");
    assertEquals(206, part.status);
    assertEquals("bytes 1-3/43", part.connection.getHeaderField("Content-Range"));
    assertEquals("IF8", part.body);

    assertEquals(416, get("/blob/20/data", "Range", "bytes=50-60").status);
  }

  @Test
  public void answersErrors() throws Exception {
    assertEquals(404, get("/content/99").status);
    assertEquals(404, get("/content/10.txt").status);
    // a folder, and a view not permitted
    assertEquals(403, get("/content/2").status);
    assertEquals(403, get("/content/10?view=edit").status);

    Response error = get("/content/abc");
    assertEquals(500, error.status);
    assertTrue(error.body, error.body.contains("<title>Error: For input string: &quot;abc&quot;</title>"));
    // logged through log4j into the servlet context's log
    assertTrue(example.contextLog.toString(), example.contextLog.contains(
            "INFO  com.coremedia.objectserver.web.ViewingHandlerExceptionResolver - Error while handling /servlet/content/abc"));
  }

  @Test
  public void countsRequestsAndErrors() throws Exception {
    RequestStatistics statistics = (RequestStatistics)example.getBean("requestStatistics");
    int requests = statistics.getRequests();
    int errors = statistics.getErrors();

    assertEquals(200, get("/content/11").status);
    // a permitted view without a template for images fails while rendering
    assertEquals(500, get("/content/20?view=teaser").status);
    assertEquals(requests + 2, statistics.getRequests());
    assertEquals(errors + 1, statistics.getErrors());
    assertTrue(statistics.getTotalRequestTime() >= 0);
  }

  private static Response get(String path, String... header) throws Exception {
    HttpURLConnection connection = (HttpURLConnection)new URL(example.base + path).openConnection();
    if (header.length > 0) {
      connection.setRequestProperty(header[0], header[1]);
    }
    Response response = new Response();
    response.connection = connection;
    response.status = connection.getResponseCode();
    InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      in.transferTo(body);
      in.close();
    }
    example.awaitHandled();
    response.body = body.toString("ISO-8859-1");
    return response;
  }

  private static class Response {
    HttpURLConnection connection;
    int status;
    String body;
  }
}

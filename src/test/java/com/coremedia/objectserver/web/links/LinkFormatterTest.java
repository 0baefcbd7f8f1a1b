/*
 * Checks that formatLink builds URLs below /app/site for a content bean, a blob ref and a bean
 * property blob, and keeps a URL blob's own address. In every case the request's preview parameter
 * is appended. The mock response inserts a session id the way a container does without cookies, so
 * the tests can tell page links from redirects. Objects that the formatter cannot link must raise
 * IllegalArgumentException.
 */
package com.coremedia.objectserver.web.links;

import com.coremedia.cap.common.UrlBlob;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.blob.BeanPropertyBlob;
import com.coremedia.objectserver.web.RichtextFixture;

import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class LinkFormatterTest {
  private final LinkFormatter formatter = (LinkFormatter)RichtextFixture.bean("linkFormatter");
  private final MockHttpServletRequest request = RichtextFixture.request();
  /**
   * Encodes a session id as containers do without cookies, 1 for page links and 2 for redirects.
   */
  private final MockHttpServletResponse response = new MockHttpServletResponse() {
    public String encodeURL(String url) {
      // The pattern matches the first "?" or, if there is none, the end. $0 puts the match back,
      // so "/x?a=b" becomes "/x;jsessionid=1?a=b" and "/x" becomes "/x;jsessionid=1".
      return url.replaceFirst("\\?|$", ";jsessionid=1$0");
    }

    public String encodeRedirectURL(String url) {
      return url.replaceFirst("\\?|$", ";jsessionid=2$0");
    }
  };

  private String link(Object bean, String view) {
    return formatter.formatLink(bean, view, request, response, false);
  }

  @Test
  public void formatsLinksThatTheControllersParse() throws Exception {
    // The space in "a b" shows up as "a+b" in every link below.
    request.addParameter("preview", "a b");
    ContentBean article = (ContentBean)RichtextFixture.contentBean(10);
    ContentBean pic = (ContentBean)RichtextFixture.contentBean(12);
    final URL url = new URL("http://example.org/a.png");
    // The proxy answers every method with the URL, whatever is called on it.
    Object urlBlob = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{UrlBlob.class}, (proxy, method, args) -> url);

    assertEquals("/app/site/content/10;jsessionid=1?view=print&preview=a+b", link(article, "print"));
    // true marks a redirect, so the session id is 2; a null view adds no view parameter.
    assertEquals("/app/site/content/10;jsessionid=2?preview=a+b", formatter.formatLink(article, null, request, response, true));
    assertEquals("/app/site/blob/12/data/1;jsessionid=1?preview=a+b", link(pic.getContent().getBlobRef("data"), null));
    assertEquals("/app/site/property/contentbean:12/data;jsessionid=1?preview=a+b", link(new BeanPropertyBlob(pic, "data"), null));
    // An external URL gets the preview parameter but no session id.
    assertEquals("http://example.org/a.png?preview=a+b", link(urlBlob, null));
  }

  @Test
  public void rejectsObjectsNoSchemeHandles() throws Exception {
    // This is a second repository, loaded from the same file as the fixture's. Its content, bean
    // and blob are not ones that the formatter's schemes accept.
    ContentRepository foreign = ContentRepository.load(new ClassPathResource("com/coremedia/objectserver/web/richtext-content.xml"));
    Content content = foreign.getContent("coremedia:///cap/content/12");
    Object[] unlinkable = {"text", ((ContentBeanFactory)RichtextFixture.bean("beans")).createBeanFor(content), content.getBlobRef("data")};
    for (int i = 0; i < unlinkable.length; i++) {
      try {
        // If link returns, the test fails with the formatted link as its message.
        fail(link(unlinkable[i], null));
      } catch (IllegalArgumentException e) {
        // no link
      }
    }
  }
}

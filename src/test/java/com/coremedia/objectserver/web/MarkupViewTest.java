/*
 * Renders the rich text of content 11 through the xmlMarkupView bean of the shared rich text
 * Spring context and compares the XHTML written to a mock response. The request from
 * RichtextFixture has context path /app and servlet path /site, so every link it formats starts
 * with /app/site.
 */
package com.coremedia.objectserver.web;

import com.coremedia.objectserver.beans.ArticleBean;
import com.coremedia.objectserver.view.View;
import com.coremedia.xml.Markup;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;

public class MarkupViewTest {
  private final MockHttpServletRequest request = RichtextFixture.request();
  private final MockHttpServletResponse response = new MockHttpServletResponse();

  private static Markup text(int content) {
    return ((ArticleBean)RichtextFixture.contentBean(content)).getText();
  }

  private String asXhtml(int content) throws Exception {
    // The response is new for each test instance, so its content holds only this one rendering.
    ViewUtils.render(text(content), null, (View)RichtextFixture.bean("xmlMarkupView"), request, response);
    return response.getContentAsString();
  }

  @Test
  public void mapsXlinksToHtmlAttributes() throws Exception {
    // Content 11's links come out three ways: a content link becomes /app/site/content/10, an
    // external link keeps its address, and an image becomes a blob URL. The target and title
    // attributes appear on the a elements.
    assertEquals("<div xmlns=\"http://www.w3.org/1999/xhtml\"><p>"
                 + "<a href=\"/app/site/content/10\" target=\"_blank\" title=\"Start\">a</a>"
                 + "<a href=\"http://example.org/\" target=\"_self\">b</a>"
                 + "<img alt=\"c\" src=\"/app/site/blob/12/data/1\"/></p></div>", asXhtml(11));
  }
}

/*
 * Renders content beans from the shared rich-text fixture through its data view factory and
 * compares each data view's XML, as a string, with the expected markup. The expected markup shows
 * templates nesting rich text and further data views. Where no template matches, it shows a
 * doesNotUnderstand element naming the data view and the bean's type.
 */
package com.coremedia.objectserver.dataviews.xml;

import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.web.RichtextFixture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The templates are below com/coremedia/objectserver/web/dataviews in the test resources.
 */
public class XmlDataViewFactoryTest {
  private final DataViewFactory factory = (DataViewFactory)RichtextFixture.bean("dataViewFactory");

  /**
   * Fetches fixture bean number `content`, asks the factory for its cached data view and returns
   * that view's result as text; the cast assumes the factory yields an XmlDataView.
   */
  private String load(int content, String dataView) {
    return ((XmlDataView)factory.loadCached(RichtextFixture.contentBean(content), dataView)).getResult().toString();
  }

  @Test
  public void interpretsTemplates() {
    assertEquals("<teaser>Hello</teaser>", load(10, "teaser"));
  }

  @Test
  public void nestsMarkupAndDataViews() {
    assertEquals("<article><div xmlns=\"http://www.coremedia.com/2003/richtext-1.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
                 + "<p>See <a xlink:href=\"contentbean:11\">more</a></p></div><related><teaser>More</teaser>"
                 + "<doesNotUnderstand dataView=\"teaser\" type=\"com.coremedia.objectserver.beans.GenericContentBean\"/>"
                 + "</related></article>", load(10, "DEFAULT"));
    // The article has no "print" template, so the whole result is the doesNotUnderstand element
    // alone.
    assertEquals("<doesNotUnderstand dataView=\"print\" type=\"com.coremedia.objectserver.beans.ArticleBean\"/>", load(10, "print"));
  }
}

package com.coremedia.objectserver.web;

import com.coremedia.objectserver.beans.AbstractContentBean;
import com.coremedia.xml.Markup;

import java.util.List;

/**
 * Content bean of the test type Article (richtext-content.xml).
 */
public class ArticleBean extends AbstractContentBean {
  public String getTitle() {
    return getContent().getString("title");
  }

  public Markup getText() {
    return getMarkup("text");
  }

  public List getRelated() {
    return createBeansFor(getContent().getLinks("related"));
  }
}

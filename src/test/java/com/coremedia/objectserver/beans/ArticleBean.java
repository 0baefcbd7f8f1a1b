package com.coremedia.objectserver.beans;

import com.coremedia.cap.common.Blob;
import com.coremedia.xml.Markup;

import java.util.List;

/**
 * The content bean of the test content type Article, with a label set by the bean definition
 * (also used by the rich text and XML data view tests).
 */
public class ArticleBean extends GenericContentBean {
  private String label;
  private List keywords;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public List getKeywords() {
    return keywords;
  }

  public void setKeywords(List keywords) {
    this.keywords = keywords;
  }

  public String getTitle() {
    return getContent().getString("title");
  }

  public Markup getText() {
    return getMarkup("text");
  }

  public List getRelated() {
    return createBeansFor(getContent().getLinks("related"));
  }

  public Blob getData() {
    return getContent().getBlob("data");
  }
}

package com.coremedia.objectserver.beans;

import com.coremedia.cap.content.Content;
import com.coremedia.objectserver.ids.ContentIdRewriter;
import com.coremedia.xml.Markup;

import java.util.ArrayList;
import java.util.List;

/**
 * A default implementation of a {@link ContentBean}.
 * It provides default functionality typically found in any content bean.
 *
 */
public abstract class AbstractContentBean implements ContentBean {

  /**
   * The content.
   */
  private Content content;

  //--------------------------------------------------------------------------
  // begin ContentBean interface

  /**
   * {@inheritDoc}
   *
   * @see ContentBean#getContent()
   */
  public Content getContent() {
    return content;
  }

  /**
   * {@inheritDoc}
   *
   * @see ContentBean#getContentBeanFactory()
   */
  public ContentBeanFactory getContentBeanFactory() {
    // The definition is null until setDefinition or assumeIdentity has run, so calling this
    // earlier throws NullPointerException. Beans made by AbstractContentBeanFactory.createBeanFor
    // always have it set.
    return definition.getContentBeanFactory();
  }

  // end ContentBean
  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // begin Implementation
  void setContent(Content content) {
    this.content = content;
  }

  ContentBeanDefinition getDefinition() {
    return definition;
  }

  void setDefinition(ContentBeanDefinition definition) {
    this.definition = definition;
  }

  /**
   * {@inheritDoc}
   *
   * @see com.coremedia.objectserver.dataviews.AssumesIdentity#assumeIdentity(Object)
   */
  public void assumeIdentity(Object source) {
    // The source must be an AbstractContentBean, or this throws ClassCastException. Both content
    // and definition are taken from it before init runs.
    setContent(((AbstractContentBean)source).getContent());
    setDefinition(((AbstractContentBean)source).getDefinition());
    // Init runs only after both fields are set, so it sees the adopted content and definition.
    definition.init(this);
  }

  // end Implementation
  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // begin Object

  /**
   * Two content beans are equal if they wrap equal contents.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AbstractContentBean)) return false;

    final AbstractContentBean contentBean = (AbstractContentBean)o;

    // Only the content is compared, not the definition. Two beans wrapping the same content are
    // therefore equal, and two beans with null content are equal too.
    if (content != null ? !content.equals(contentBean.content) : contentBean.content != null) return false;

    return true;
  }

  /**
   * Returns the hash code of the wrapped content, or 0 if there is none.
   */
  @Override
  public int hashCode() {
    // This matches equals, which also uses only the content.
    return (content != null ? content.hashCode() : 0);
  }

  // end Object
  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // begin Helpers

  /**
   * Helper returning a Markup for a given string property.
   * The markup is transformed with a {@link ContentIdRewriter}.
   *
   * @param property the name of the property to be interpreted a markup
   * @return the transformed markup of the property value, or null if there is none
   */
  protected Markup getMarkup(String property) {
    // The content must be set, or this throws NullPointerException. A fresh ContentIdRewriter is
    // created for each call.
    Markup markup = getContent().getMarkup(property);
    return markup == null ? null : markup.transform(new ContentIdRewriter());
  }

  // end Helpers
  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // begin Delegates to the content bean factory

  /**
   * Helper to return an appropriate bean for a given content, using the
   * contents content type
   *
   * @param content the content
   * @return a content bean for the given content
   * @see ContentBeanFactory#createBeanFor(Content)
   */
  protected Object createBeanFor(Content content) {
    return getContentBeanFactory().createBeanFor(content);
  }

  /**
   * Helper to return appropriate content beans for contents.
   *
   * @param contents the contents
   * @return a list of content beans for the given contents
   */
  protected List createBeansFor(List contents) {
    return getContentBeanFactory().createBeansFor(contents);
  }

  /**
   * Helper to return the underlying {@link com.coremedia.cap.content.Content} for a list of ContentBeans.
   *
   * @param beanList the list of ContentBeans.
   * @return the underlying list contents
   */
  protected List unwrapBeans(List beanList) {
    List result = new ArrayList(beanList.size());

    // Every element must be a ContentBean, or this throws ClassCastException. The result keeps the
    // order and size of beanList.
    for (int i = 0; i < beanList.size(); i++) {
      result.add(((ContentBean)beanList.get(i)).getContent());
    }

    return result;
  }

  // end Delegates to the content bean factory
  //--------------------------------------------------------------------------
  //--------------------------------------------------------------------------
  // begin Implementation State

  /**
   * The definition of this bean.
   */
  private ContentBeanDefinition definition;

  // end Implementation State
  //--------------------------------------------------------------------------
}

package com.coremedia.objectserver.beans;

/**
 * A ContentBeanDefinition is able to create a {@link ContentBean content bean}
 * for a CMS {@link com.coremedia.cap.content.Content} object of a special type or any subtype.
 */
public interface ContentBeanDefinition {

  /**
   * The returned bean has no content or definition yet; the factory sets both right after this.
   */
  AbstractContentBean instantiate();

  /**
   * AbstractContentBean.assumeIdentity calls this after copying content and definition.
   */
  void init(AbstractContentBean abstractContentBean);

  /**
   * Returns the ContentBeanFactory of the beans created by this ContentBeanDefinition.
   *
   * @return a ContentBeanFactory
   */
  ContentBeanFactory getContentBeanFactory();
}

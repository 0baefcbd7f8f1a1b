package com.coremedia.objectserver.beans;

/**
 * Implementation of {@link ContentBeanFactoryManagementMBean}.
 */
public class ContentBeanFactoryManagement implements ContentBeanFactoryManagementMBean {
  // --- internal ------------------------------------------------
  AbstractContentBeanFactory contentBeanFactory;

  // --- Spring ------------------------------------------------

  /**
   * Returns the content bean factory that is managed by this management interface.
   *
   * @return a content bean factory
   */
  public AbstractContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  /**
   * Sets the content bean factory managed by this management interface.
   *
   * @param contentBeanFactory a content bean factory
   */
  public void setContentBeanFactory(AbstractContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  // --- {@link ContentBeanFactoryManagementMBean} implementation ------

  /**
   * {@inheritDoc}
   *
   * @see ContentBeanFactoryManagementMBean#getNumberOfCreatedBeans()
   */
  public int getNumberOfCreatedBeans() {
    // There is no null check, so calling this before setContentBeanFactory throws
    // NullPointerException. The count covers all beans created, not the beans still alive.
    return contentBeanFactory.getNumberOfCreatedBeans();
  }

  /**
   * Returns the number of failed content bean definition lookups.
   */
  public int getNumberOfLookupFailures() {
    // Each counted failure also made createBeanFor throw IllegalArgumentException, so this also
    // counts those errors.
    return contentBeanFactory.getNumberOfLookupFailures();
  }
}

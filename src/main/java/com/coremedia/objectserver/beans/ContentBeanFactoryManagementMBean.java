package com.coremedia.objectserver.beans;

/**
 * Management interface for content beans.
 */
public interface ContentBeanFactoryManagementMBean {

  /**
   * Returns number of beans created by the content bean factory.
   * Note that this number is not necessarily the number of beans currently
   * running around in your application.
   * @return number of created beans since creation of this factory
   */
  int getNumberOfCreatedBeans();

  /**
   * Returns the number of failed dispatches to definition.
   * A failed dispatch is such, that the bean factory did not know how to create a
   * bean for a content type or that it did not find a content bean definition.
   * @return number of failed dispatches to definition
   */
  int getNumberOfLookupFailures();
}

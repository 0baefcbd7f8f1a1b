package com.coremedia.objectserver.web.links;

/**
 * MBean interface to provide information on the known link schemes.
 */
public interface LinkFormatterManagementMBean {
  /**
   * Returns the names of the the link schemes.
   *
   * @return the names of the the link schemes
   */
  String[] getSchemes();
}

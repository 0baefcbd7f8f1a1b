/*
 * Standard MBean interface for IdProviderManagement, with the single read-only attribute Schemes.
 */
package com.coremedia.objectserver.ids;

public interface IdProviderManagementMBean {
  String[] getSchemes();
}

/*
 * Holds the enterprise OID string that JdmkSnmpAgent applies to its adaptor server.
 */
package com.coremedia.objectserver.snmp;

public class CoreMediaEnterpriseOID
{
  public static final String ENTERPRISE_OID = "1.3.6.1.4.1.13720";

}

/*
 * Management bean that reports the schemes of the configured IdProvider as strings, one per
 * scheme, using each scheme's toString. An IdProvider must be set before getSchemes is called.
 */
package com.coremedia.objectserver.ids;

import java.util.Iterator;
import java.util.List;

public class IdProviderManagement implements IdProviderManagementMBean {
  IdProvider idProvider;

  public IdProvider getIdProvider() {
    return idProvider;
  }

  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  public String[] getSchemes() {
    // With several schemes this lists the delegates, not the DelegatingIdScheme itself. With none
    // it gives an empty array.
    List schemes = idProvider.getSchemes();
    String[] result = new String[schemes.size()];
    int n = 0;
    for (Iterator i = schemes.iterator(); i.hasNext();) {
      IdScheme scheme = (IdScheme)i.next();
      result[n++] = scheme.toString();
    }

    return result;
  }
}

package com.coremedia.objectserver.web.links;

import java.util.Iterator;
import java.util.List;

/**
 * MBean implementation for the LinkFormatterManagement.
 */
public class LinkFormatterManagement implements LinkFormatterManagementMBean {
  LinkFormatter linkFormatter;

  /**
   * Returns the LinkFormatter.
   * @return the LinkFormatter
   */
  public LinkFormatter getLinkFormatter() {
    return linkFormatter;
  }

  /**
   * Sets the LinkFormatter instance to manage.
   * @param linkFormatter the LinkFormatter
   */
  public void setLinkFormatter(LinkFormatter linkFormatter) {
    this.linkFormatter = linkFormatter;
  }

  public String[] getSchemes() {
    // Throws NullPointerException if no LinkFormatter was set. The names follow the scheme order,
    // one toString() per scheme, such as "...ContentLinkScheme[prefix=/content]".
    List schemes = linkFormatter.getSchemes();
    String[] result = new String[schemes.size()];
    int n = 0;
    for (Iterator i = schemes.iterator(); i.hasNext();) {
      LinkScheme scheme = (LinkScheme) i.next();
      result[n++] = scheme.toString();
    }
    return result;
  }
}

package com.coremedia.objectserver.web;

import com.coremedia.xml.Markup;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interface for a factory that composites multiple filters.
 */
public interface XmlFilterFactory {
  /**
   * Create the filters for this request.
   */
  List createFilters(HttpServletRequest request,
                     HttpServletResponse response,
                     Markup markup,
                     String view);
}

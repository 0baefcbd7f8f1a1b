package com.coremedia.objectserver.web;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.View;

/**
 * Resolves views by name, taking the model into account.
 */
public interface ModelAwareViewResolver {

  /**
   * Return null to let the next resolver try. The dispatcher falls back to the standard resolvers.
   */
  View resolveViewName(String viewName, Map model, Locale locale, HttpServletRequest request) throws Exception;
}

package com.coremedia.objectserver.web.links;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * The <code>ParameterAppendingLinkTransformer</code> appends the value of a designated request parameter to a
 * link if such a parameter exists.
 */
public class ParameterAppendingLinkTransformer implements LinkTransformer, InitializingBean {
  private String parameterName;
  private String parameterValue;

  /**
   * Sets the parameter name.
   * @param parameterName name of the parameter whose value is to be appended to links.
   */
  public void setParameterName(String parameterName) {
    this.parameterName = parameterName;
  }

  /**
   * The value for the parameter. This value is chosen rather
   * than looking up the "current" current request parameter.
   * If no parameter value is set, the value is pulled from
   * <code>request.getParameter(</code>&lt;this.parameterName&gt;<code>)</code>.
   * @param parameterValue parameter value.
   */
  public void setParameterValue(String parameterValue) {
    this.parameterValue = parameterValue;
  }

  /**
   * parameterName is required; the value may come from configuration or from the request.
   */
  public void afterPropertiesSet() throws Exception {
    if (parameterName == null) {
      throw new NullPointerException("parameterName");
    }
  }

  /**
   * Appends the parameter with the configured "parameterName" to the given link.
   *
   * @param source   link.
   * @param bean     bean.
   * @param view     view.
   * @param request  servlet request
   * @param response servlet response.
   * @param forRedirect Whether or not the link is to be used in a "redirect" context.
   * @return the link, extend by the PARAM=VALUE parameter, if a value was configured or found in the request.
   */
  public String transform(String source, Object bean, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) {
    final String value;
    // A configured value takes precedence, and the request parameter is read only when none is
    // set.
    if (parameterValue!=null) {
      value = parameterValue;
    } else {
      value = request.getParameter(parameterName);
    }
    // When there is no value or the link is null, the link is returned unchanged.
    if (value != null && source != null) {
      StringBuffer result = new StringBuffer(source);

      // Any '?' in the link selects '&' as separator. For example, "/content/4711" gets "?p=v",
      // while "/content/4711?view=atom" gets "&p=v".
      if (source.indexOf('?') > -1) {
        result.append('&');
      } else {
        result.append('?');
      }
      // The single-argument URLEncoder.encode form-encodes with the platform default charset.
      result.append(URLEncoder.encode(parameterName));
      result.append('=');
      result.append(URLEncoder.encode(value));

      source = result.toString();
    }
    return source;
  }
}

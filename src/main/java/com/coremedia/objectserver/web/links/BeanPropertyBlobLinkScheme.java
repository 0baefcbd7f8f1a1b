/*
 * Builds a link for a BeanPropertyBlob from the mapping prefix, the id of the blob's owning bean
 * and the URL-encoded property name, plus a view query when a view is given. The path then goes
 * through the inherited postProcess, which adds the base URI and session encoding. Any other
 * object yields null, so the LinkFormatter moves on to its next scheme.
 */
package com.coremedia.objectserver.web.links;

import com.coremedia.objectserver.blob.BeanPropertyBlob;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * Generates a link for any {@link BeanPropertyBlob} given the context path prefix and the bean mapping prefix.
 */
public class BeanPropertyBlobLinkScheme extends AbstractLinkScheme implements InitializingBean {
  public void afterPropertiesSet() throws Exception {
    if (getIdProvider() == null) throw new NullPointerException("IdProvider");
  }

  public String formatLink(Object o, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) throws URISyntaxException {
    if (!(o instanceof BeanPropertyBlob)) {
      return null;
    }

    BeanPropertyBlob pb = (BeanPropertyBlob)o;
    String objectId = getIdProvider().getId(pb.getBean());

    // objectId part must not contain a slash
    if (objectId.indexOf('/') != -1) {
      // Slashes separate the path segments, so an id such as "a/b" would produce
      // "/prefix/a/b/prop" and could not be split back into id and property.
      throw new IllegalArgumentException("Cannot deal with object ids that contain slashes themselves");
    }
    String property = pb.getProperty();
    String query = getViewQuery(view);
    // For example, prefix "/blob", id "42", property "data" and view "pdf" give
    // "/blob/42/data?view=pdf".
    String result = new URI(null, null, getPrefix() + "/" + objectId + "/" + encode(property), query, null).toString();
    return postProcess(result, request, response, forRedirect);
  }
}

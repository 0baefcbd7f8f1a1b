/*
 * Links a UrlBlob straight to its own URL, with no prefix and no session encoding. It returns null
 * for other objects, and for a blob without a URL, so other schemes get a chance.
 */
package com.coremedia.objectserver.web.links;

import com.coremedia.cap.common.UrlBlob;

import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The UrlBlobLinkScheme links to pure context-global UrlBlobs.
 * @see UrlBlob
 */
public class UrlBlobLinkScheme implements LinkScheme {
  public String formatLink(Object bean, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) throws URISyntaxException {
    if (!(bean instanceof UrlBlob)) {
      return null;
    }

    UrlBlob blob = (UrlBlob)bean;
    if (blob.getUrl() == null) {
      return null;
    }
    // A URISyntaxException from toURI propagates, and LinkFormatter rethrows it as a runtime
    // exception.
    return blob.getUrl().toURI().toString();
  }

}

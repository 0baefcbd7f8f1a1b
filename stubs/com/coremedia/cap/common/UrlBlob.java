/* Stand-in for the content server client API's UrlBlob (in-memory repository replacement). */
package com.coremedia.cap.common;

import java.net.URL;

/**
 * A blob that can be reached directly under a URL.
 */
public interface UrlBlob extends Blob {
  URL getUrl();
}

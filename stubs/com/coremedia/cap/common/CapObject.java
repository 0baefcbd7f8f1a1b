/* Stand-in for the content server client API's CapObject (in-memory repository replacement). */
package com.coremedia.cap.common;

/**
 * An object of a repository, addressed by its id.
 */
public interface CapObject {
  String getId();

  CapRepository getRepository();
}

/* Stand-in for the content server client API's CapType (in-memory repository replacement). */
package com.coremedia.cap.common;

/**
 * A type of the objects of a repository, addressed by its id.
 */
public interface CapType {
  String getId();

  String getName();

  CapRepository getRepository();
}

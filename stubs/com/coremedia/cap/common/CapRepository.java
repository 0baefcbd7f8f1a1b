/* Stand-in for the content server client API's CapRepository (in-memory repository replacement). */
package com.coremedia.cap.common;

/**
 * A repository that resolves the ids of its own objects and types.
 */
public interface CapRepository {
  /**
   * @return the object of this repository with that id, or null if there is none
   */
  CapObject getObject(String id);

  /**
   * @return the type of this repository with that id, or null if there is none
   */
  CapType getType(String id);
}

/* Stand-in for the content server client's VersionSelector (in-memory repository replacement). */
package com.coremedia.cotopaxi.util;

import com.coremedia.cap.common.CapException;

import java.util.List;

/**
 * Chooses some of the given versions, for example the ones to be destroyed.
 */
public interface VersionSelector {
  /**
   * @param versions versions of one content, oldest first
   * @return the chosen versions, in the same order
   */
  List selectVersions(List versions) throws CapException;
}

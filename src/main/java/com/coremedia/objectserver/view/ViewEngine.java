package com.coremedia.objectserver.view;

import java.io.IOException;

import org.springframework.core.io.Resource;

/**
 * Interface defining a {@link View} factory which instantiates a
 * {@link View} based on a {@link Resource}.
 */
public interface ViewEngine {

  /**
   * Creates a {@link View} based on the given {@link Resource}.
   *
   * @param path the path in the repository.
   * @param resource the resource to use
   * @return the new View
   * @throws IOException if loading or compiling the view failed
   */
  public View makeView(String path, Resource resource) throws IOException;

}

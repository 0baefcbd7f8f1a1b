package com.coremedia.objectserver.web;

import com.coremedia.objectserver.view.View;
import com.coremedia.objectserver.view.ViewDecoratorSupport;
import com.coremedia.objectserver.view.ViewEngine;

import java.io.IOException;

import org.springframework.core.io.Resource;

/**
 * handles view names as resource paths relative to the web application context
 * This view engine returns views that are more powerful than simple forwards,
 * for example they also implement TextView and ServletView so that you can
 * include anything, even
 * static content, without forwarding.
 */
public class WebappResourceViewEngine extends ViewDecoratorSupport
        implements ViewEngine {
  /**
   * Only the path is used. The resource argument is ignored, and the path is later passed to the
   * request dispatcher.
   */
  public View makeView(String path, Resource resource) throws IOException {
    return decorate(createWebappResourceView(path));
  }

  /**
   * @param path the path of the view that should be created
   * @return a WebappResourceView based on the given path
   */
  WebappResourceView createWebappResourceView(String path) {
    // Package-private hook so views can be created differently within the package. makeView always
    // decorates the result.
    return new WebappResourceView(path);
  }
}

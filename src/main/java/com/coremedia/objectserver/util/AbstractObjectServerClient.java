package com.coremedia.objectserver.util;

import com.coremedia.cap.content.Content;
import com.coremedia.cotopaxi.util.Client;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;

import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * Base class for Objectserver-client.
 */
public abstract class AbstractObjectServerClient extends Client {

  /**
   * Runs during base-class construction, before any subclass field initializer or constructor
   * body. Implementations must not rely on their own instance fields.
   */
  protected ContentBeanFactory contentBeanFactory = createContentBeanFactory();

  /**
   * Has to be implemented to return the scope-specific content bean factory.
   * Will be called only once during initialization.
   */
  protected abstract ContentBeanFactory createContentBeanFactory();

  // --- construct --------------------------------------------------

  protected AbstractObjectServerClient() {
  }

  protected ContentBean createBeanFor(Content content) {
    return getContentBeanFactory().createBeanFor(content);
  }

  public List createBeansFor(List contents) {
    return getContentBeanFactory().createBeansFor(contents);
  }

  protected ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  // --- command-line -----------------------------------------------

  protected void fillInOptions( Options options )
  {
    // subclasses shall override to fill options bag
  }

  /**
   * Returning false signals a parse failure. The default accepts any command line.
   */
  protected boolean parseCommandLine( CommandLine commandLine )
  {
    // subclasses shall parse command line, return true on success
    return true;
  }
}

package com.coremedia.objectserver.beans;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.dispatch.NoArgDispatcher;
import com.coremedia.dispatch.Type;
import com.coremedia.dispatch.Types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An abstract base implementation for ContentBeanFactories.
 */
public abstract class AbstractContentBeanFactory implements ContentBeanFactory {

  /**
   * The logger is named after the ContentBeanFactory interface, so every subclass logs under one
   * category.
   */
  private static Log log = LogFactory.getLog(ContentBeanFactory.class);

  // --- ContentBeanFactory implementation -----------------------------------

  /**
   * {@inheritDoc}
   *
   * @see ContentBeanFactory#createBeanFor(Content)
   */
  public ContentBean createBeanFor(Content content) {
    if (content == null)
      return null;
    Type t = Types.getTypeOf(content);
    if (log.isDebugEnabled()) {
      log.debug("creating bean for " + content.getId() + ": " + t.getName());
    }
    ContentBeanDefinition definition = (ContentBeanDefinition)dispatcher.lookup(t);
    if (definition != null) {
      if (log.isDebugEnabled()) {
        log.debug("instantiating definition for " + content.getId() + ": " + t.getName() + ": " + definition);
      }
      // This count only grows when a definition was found; failures are counted separately below.
      numberOfCreatedBeans.incrementAndGet();
      AbstractContentBean bean = definition.instantiate();
      bean.setContent(content);
      bean.setDefinition(definition);
      return bean;
    } else {
      // A missing definition is counted and then thrown, so a known non-null content never yields
      // null.
      numberOfLookupFailures.incrementAndGet();
      throw new IllegalArgumentException("No content bean definition for content " + content.getId() + ": " + t.getName());
    }
  }


  /**
   * {@inheritDoc}
   *
   * @see ContentBeanFactory#createBeansFor(List)
   */
  public List createBeansFor(List contents) {
    // The empty result is the shared immutable Collections.EMPTY_LIST, so callers must not add to
    // it.
    if (contents.isEmpty())
      return Collections.EMPTY_LIST;
    // The repository comes from the first element, so all contents are taken to share it.
    ContentRepository repository = ((Content)contents.get(0)).getRepository();
    Collection prefetching = repository.withPrefetch(contents, "type", 10);
    List result = new ArrayList(contents.size());
    for (Iterator i = prefetching.iterator(); i.hasNext();) {
      Content content = (Content)i.next();
      // One content without a definition aborts the whole list with IllegalArgumentException.
      result.add(createBeanFor(content));
    }
    return result;
  }

  /**
   * Returns the number of beans created by this factory since start up.
   * @return number of created beans
   */
  public int getNumberOfCreatedBeans() {
    return numberOfCreatedBeans.get();
  }

  /**
   * Returns the number of failed dispatches since start up.
   * @return number of failed dispatches
   */
  public int getNumberOfLookupFailures() {
    return numberOfLookupFailures.get();
  }

  // --- internal ------------------------------------------------

  /**
   * Returns the ContentBeanDefinition for a specific type name.
   *
   * @param typeName the name of the content type.
   * @return the matching ContentBeanDefinition or null.
   */
  protected abstract ContentBeanDefinition getDefinition(String typeName);

  /**
   * This NoArgDispatcher dispatches for a given type to a content bean
   * definition that can create a content bean for an instance of the type.
   */
  NoArgDispatcher dispatcher = new NoArgDispatcher(log) {
    // The dispatcher's lookups go to the subclass. A null result here makes createBeanFor count a
    // lookup failure and throw.
    protected Object doLookup(String typeName) {
      return AbstractContentBeanFactory.this.getDefinition(typeName);
    }
  };

  private final AtomicInteger numberOfCreatedBeans = new AtomicInteger();
  private final AtomicInteger numberOfLookupFailures = new AtomicInteger();
}

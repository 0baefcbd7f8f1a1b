package com.coremedia.objectserver.web;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.dataviews.DataViewFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Entry point for static content rendering. Allows to deliver content beans for hard coded
 * request paths. The mapping given by <code>uriContentMappings</code> maps request paths to contents.
 */
public class StaticContentEntryController extends EntryController {
  private ContentRepository contentRepository;
  private ContentBeanFactory contentBeanFactory;
  private DataViewFactory dataViewFactory;
  private Map uriContentMappings;

  /**
   * Sets the mapping of uris to contents.
   * @param uriContentMappings the mapping between a request path and the content delivered for it.
   */
  public void setUriContentMappings(Map uriContentMappings) {
    this.uriContentMappings = uriContentMappings;
  }

  /**
   * Sets the content repository.
   * @param contentRepository the content repository
   */
  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  /**
   * Sets the content bean factory.
   * @param contentBeanFactory the content bean factory
   */
  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  /**
   * Sets the data view factory.
   * @param dataViewFactory the data view factory
   */
  public void setDataViewFactory(DataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }

  /**
   * All four properties are required. Each mapping value must be a Content or a String. A String
   * starting with '/' is resolved as a repository path; any other String is resolved as a content
   * id. A failed lookup is rethrown with the uri and target.
   */
  public void afterPropertiesSet() throws Exception {
    super.afterPropertiesSet();
    if (contentRepository == null) {
      throw new NullPointerException("contentRespository");
    }
    if (dataViewFactory == null) {
      throw new NullPointerException("dataViewFactory");
    }
    if (contentBeanFactory == null) {
      throw new NullPointerException("contentBeanFactory");
    }
    if (uriContentMappings == null) {
      throw new NullPointerException("uriContentMappings");
    }
    Map translatedMapping = new HashMap();
    Iterator i = uriContentMappings.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      String uri = (String) entry.getKey();
      // Keys are matched exactly against the request uri in resolveBean, so they must carry the
      // leading slash.
      if (!uri.startsWith("/")) {
        throw new IllegalArgumentException("Uri " + uri + " does not start with '/'");
      }
      Object target = entry.getValue();
      Content targetContent;
      if (target instanceof Content) {
        targetContent = (Content) target;
      } else if (target instanceof String) {
        try {
          targetContent = resolveContent((String) target);
          if (targetContent == null) throw new IllegalArgumentException("No such content");
        } catch (Exception e) {
          throw new Exception("Error resolving content for " + uri + ": " + target, e);
        }
      } else {
        throw new IllegalArgumentException("Invalid mapping for " + uri + ": " + target);
      }
      translatedMapping.put(uri, targetContent);
      if (getLogger().isDebugEnabled()) {
        getLogger().debug("Mapping " + uri + " to " + targetContent);
      }
    }
    // After this swap every value is a Content, which resolveBean relies on when it casts.
    uriContentMappings = translatedMapping;
  }

  /**
   * Unmapped uris yield null.
   */
  protected Object resolveBean(String uri, Map parameters, HttpServletRequest request) {
    Object result = null;
    Content content = (Content) uriContentMappings.get(uri);
    if (content != null) {
      ContentBean contentBean = contentBeanFactory.createBeanFor(content);
      result = dataViewFactory.loadCached(contentBean, null);
    }
    return result;
  }

  protected Content resolveContent(String identifier) throws Exception {
    Content result;
    if (identifier.startsWith("/")) {
      result = contentRepository.getChild(identifier);
    } else {
      result = contentRepository.getContent(identifier);
    }
    return result;
  }

}

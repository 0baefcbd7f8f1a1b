/*
 * Turns the un-prefixed path info that EntryController passes in into a redirect target. It treats
 * the path as a repository path, optionally under a configured base folder, and looks up the
 * content there. A found content is wrapped in a content bean and loaded through the data view
 * factory. A missing content yields null, which EntryController answers with 404.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBean;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.dataviews.DataViewFactory;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ContentPathEntryController extends EntryController {
  private ContentRepository contentRepository;
  private ContentBeanFactory contentBeanFactory;
  private DataViewFactory dataViewFactory;
  /**
   * Optional; when null, the uri is looked up as given, otherwise it is appended below this
   * folder.
   */
  private String baseFolderPath;

  public void setBaseFolderPath(String baseFolderPath) {
    this.baseFolderPath = baseFolderPath;
  }

  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  public void setDataViewFactory(DataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }


  /**
   * Runs after the superclass checks of linkFormatter and prefix, so misconfiguration fails at
   * startup rather than per request.
   */
  public void afterPropertiesSet() throws Exception {
    super.afterPropertiesSet();
    if (contentRepository == null) throw new NullPointerException("contentRespository");
    if (dataViewFactory == null) throw new NullPointerException("dataViewFactory");
    if (contentBeanFactory == null) throw new NullPointerException("contentBeanFactory");
    // Only a leading slash is required; a trailing slash is optional because resolveBean adds one
    // when it is absent.
    if (baseFolderPath != null && !baseFolderPath.startsWith("/"))
      throw new IllegalArgumentException("BaseFolderPath does not start with '/");
  }

  protected Object resolveBean(String uri, Map parameters, HttpServletRequest request) {
    Object result = null;
    Content content;
    if (baseFolderPath == null) {
      content = contentRepository.getChild(uri);
    } else {
      // For example baseFolderPath "/Sites" or "/Sites/" with uri "home/index" both give
      // "/Sites/home/index".
      content = contentRepository.getChild(baseFolderPath + (baseFolderPath.endsWith("/") ? "" : "/") + uri);
    }
    if (content != null) {
      ContentBean contentBean = contentBeanFactory.createBeanFor(content);
      // The bean goes through the factory's cached loading with a null second argument before it
      // becomes the target.
      result = dataViewFactory.loadCached(contentBean, null);
    }

    return result;
  }
}

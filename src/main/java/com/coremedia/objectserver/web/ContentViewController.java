/*
 * Maps path info of the form /contentId.extension to a content bean. The extension must be in the
 * configured set for the lookup to happen. splitPathInfo must yield exactly two elements, the
 * numeric id and the extension. Anything else yields null instead of a bean.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBeanFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Resolves content beans by requests of the form  /<i>contentId</i>.<i>extension</i>.
 */
public class ContentViewController extends AbstractViewController {

  protected ContentRepository contentRepository;
  protected ContentBeanFactory contentBeanFactory;
  /**
   * The default is an empty list, so without configuration every non-null extension is rejected.
   * Setting null instead permits all extensions.
   */
  protected Collection permittedFileExtensions = Collections.EMPTY_LIST;


  // --- configuration ----------------------------------------------

  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  public ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  public void setPermittedFileExtensions(Collection permittedFileExtensions) {
    this.permittedFileExtensions = permittedFileExtensions;
  }


  // --- Internal ---------------------------------------------------

  /**
   * Returns a content bean for the path info /<i>contentId</i>.<i>extension</i>.
   */
  protected Object resolveBean(String controllerPathInfo, Map parameters, HttpServletRequest request) {
    Object result;
    List elements = splitPathInfo(controllerPathInfo);
    if (elements.size() == 2) {
      // A non-numeric id makes parseInt throw NumberFormatException rather than returning null.
      int contentId = Integer.parseInt((String) elements.get(0));
      String extension = (String) elements.get(1);
      // The extension passes if it is null, if no extension set is configured (null), or if the
      // set contains it, for example "html" when the set holds "html".
      if (extension == null || permittedFileExtensions == null || permittedFileExtensions.contains(extension)) {
        // The integer id is formatted into the repository's content id string before lookup.
        Content content = contentRepository.getContent(IdHelper.formatContentId(contentId));
        result = contentBeanFactory.createBeanFor(content);
      } else {
        // unknown extension
        result = null;
      }
    } else {
      // bad input
      result = null;
    }
    return result;
  }
}

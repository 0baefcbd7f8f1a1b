package com.coremedia.objectserver.web;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.Version;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.ids.IdScheme;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * A controller which creates views based on IDs referring to content objects.
 * It takes the request parameter 'id' instead of an uri.
 * It overrides resolveBean and checkResult: the bean is resolved from the id
 * parameter, and the result is marked for redirect.
 */
public class PreviewController extends AbstractViewController {
  //--- Reserved request parameter names ------------------------------------------------

  /**
   * This parameter refers to the ID of the object that should be displayed.
   */
  public static final String ID_PARAMETER = "id";


  //--- Components ---------------------------------------------------------------------
  private IdProvider idProvider;
  private ContentBeanFactory contentBeanFactory;

  /**
   * Returns the id provider.
   *
   * @return the id provider
   */
  public IdProvider getIdProvider() {
    return idProvider;
  }

  /**
   * Sets the id provider.
   *
   * @param idProvider the id provider to set
   */
  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  /**
   * Returns the content bean factory.
   *
   * @return the content bean factory
   */
  public ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  /**
   * Sets the content bean factory.
   *
   * @param contentBeanFactory the content bean factory
   */
  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  /**
   * Fails at startup with an exception naming the first missing property.
   */
  public void afterPropertiesSet() throws Exception {
    super.afterPropertiesSet();

    if (getDataViewFactory() == null) {
      throw new NullPointerException("dataViewFactory");
    }
    if (getIdProvider() == null) {
      throw new NullPointerException("idProvider");
    }
    if (getContentBeanFactory() == null) {
      throw new NullPointerException("contentBeanFactory");
    }
  }


  /**
   * The id is removed from the parameter map, so callers no longer see it among the remaining
   * parameters. Without an id, null is returned and the superclass lookup is skipped.
   */
  protected Object resolveBean(String controllerPathInfo, Map parameters, HttpServletRequest request) {
    String id = (String) parameters.remove(ID_PARAMETER);
    if (id == null) {
      //do not call the default method
      return null;
    }
    return createModel(parseId(id));
  }

  /**
   * Ids the scheme cannot handle are retried as content ids when they consist only of digits. The
   * empty string also counts as numeric here. Unknown or unparsable ids yield null.
   */
  protected Object parseId(String id) {
    IdScheme idScheme = getIdProvider().getScheme();
    Object o = idScheme.parseId(id);
    if (o == IdScheme.CANNOT_HANDLE && isNumericId(id)) {
      o = idScheme.parseId(IdHelper.formatContentId(id) ); // Backwards compatibility, use only for numeric content ids
    }
    return (o == IdScheme.CANNOT_HANDLE  ||  o == IdScheme.DOES_NOT_EXIST) ? null : o;
  }

  /**
   * Versions and contents become content beans; any other object, including null, is returned
   * unchanged.
   */
  protected Object createModel(Object model) {
    if (model instanceof Version) {
      return createBeanForVersion((Version) model);
    } else if (model instanceof Content) {
      return  createBeanForContent((Content) model);
    }
     return model;
  }

  /**
   * Creates a content bean for the content containing the given version,
   * so an older version itself is not previewed.
   * @param version the version to preview
   * @return the bean
   */
  protected Object createBeanForVersion(Version version) {
    return createBeanForContent(version.getContainingContent());
  }

  protected Object createBeanForContent(Content content) {
    return getContentBeanFactory().createBeanFor(content);
  }


  /**
   * Since the view is not rendered for preview, redirect the
   * preview request to the resolved view's url.
   *
   * @param result the result of the handler
   * @param request the current request
   * @param response the current response
   * @return the model and view to render
   * @throws Exception if anything fails
   */
  protected ModelAndView checkResult(ModelAndView result, HttpServletRequest request, HttpServletResponse response)
          throws Exception {
    // Every permitted preview result is flagged for redirect, since the view is not rendered here.
    ModelAndView mav = super.checkResult(result, request, response);
    if (mav != null) {
      mav.addObject(ViewUtils.REDIRECT, Boolean.TRUE);
    }
    return mav;
  }


  private static boolean isNumericId(String s) {
    for (int i=0; i< s.length(); i++) {
      char ch = s.charAt(i);
      if (!Character.isDigit(ch))
        return false;
    }
    return true;
  }
}

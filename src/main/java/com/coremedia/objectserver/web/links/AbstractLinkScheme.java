package com.coremedia.objectserver.web.links;

import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBeanFactory;
import com.coremedia.objectserver.dataviews.DataViewFactory;
import com.coremedia.objectserver.ids.IdProvider;
import com.coremedia.objectserver.web.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for all link scheme implementations.
 * This class implements the common behavior for the session and context path prefixing.
 * @see BeanPropertyBlobLinkScheme
 * @see ContentLinkScheme
 * @see ContentBlobLinkScheme
 * @see UrlBlobLinkScheme
 */
public abstract class AbstractLinkScheme implements LinkScheme {
  /**
   * The default request parameter that carries the name of the view: "view".
   */
  public static final String DEFAULT_VIEW_PARAMETER = "view";

  /**
   * The default encoding: "UTF-8".
   */
  public static final String DEFAULT_ENCODING = "UTF-8";

  private String prefix;
  private ContentRepository contentRepository;
  private ContentBeanFactory contentBeanFactory;
  private IdProvider idProvider;
  private DataViewFactory dataViewFactory;
  private String dataViewName;
  /**
   * getClass() is the concrete subclass, so messages are logged under the subclass name rather
   * than AbstractLinkScheme.
   */
  private Log log = LogFactory.getLog(getClass());

  /**
   * Returns the mapping prefix, e.g. "/content".
   *
   * @return the mapping prefix
   */
  public String getPrefix() {
    return prefix;
  }

  /**
   * Sets the mapping prefix, e.g. "/content".
   *
   * @param prefix the mapping prefix
   */
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Returns the CAP content repository.
   *
   * @return the CAP content repository
   */
  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  /**
   * Sets the CAP content repository.
   *
   * @param contentRepository the CAP content repository
   */
  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  /**
   * Returns the Bean factory to create content beans.
   *
   * @return the Bean factory to create content beans
   */
  public ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  /**
   * Sets the Bean factory to create content beans.
   *
   * @param contentBeanFactory the Bean factory to create content beans
   */
  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  /**
   * Returns the ID provider.
   *
   * @return the ID provider
   */
  public IdProvider getIdProvider() {
    return idProvider;
  }

  /**
   * Sets the ID provider.
   *
   * @param idProvider the ID provider
   */
  public void setIdProvider(IdProvider idProvider) {
    this.idProvider = idProvider;
  }

  /**
   * Returns the dataview factory.
   *
   * @return the dataview factory
   */
  public DataViewFactory getDataViewFactory() {
    return dataViewFactory;
  }

  /**
   * Sets the DataView factory. If not <code>null</code>, all DataViews will be loaded from this DataView factory
   * using the DataView name.
   *
   * @param dataViewFactory the dataview factory, may be <code>null</code> to disable the dataview loading
   */
  public void setDataViewFactory(DataViewFactory dataViewFactory) {
    this.dataViewFactory = dataViewFactory;
  }

  /**
   * Returns the DataView name.
   *
   * @return the DataView name
   */
  public String getDataViewName() {
    return dataViewName;
  }

  /**
   * Sets the name of the DataView that will be loaded from the DataView factory.
   *
   * @param dataViewName the name of the DataView
   */
  public void setDataViewName(String dataViewName) {
    this.dataViewName = dataViewName;
  }

  /**
   * Returns the string representation.
   *
   * @return the string representation
   */
  public String toString() {
    return getClass().getName() + "[prefix=" + prefix + "]";
  }

  /**
   * UTF-8 encoding.
   *
   * @param source the string to encode
   * @return the encoded string
   */
  protected String encode(String source) {
    try {
      // URLEncoder applies form encoding, so a space becomes "+" and a slash becomes "%2F"; for
      // example "a b/c" gives "a+b%2Fc".
      return URLEncoder.encode(source, DEFAULT_ENCODING);
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new RuntimeException("Error encoding " + source, e);
    }
  }

  /**
   * Returns the query for the view, i.e. the query that is appended to the URL. This method does not return the
   * question mark jsessionid.
   *
   * @param view the view, may be <code>null</code>
   * @return the view query, may be <code>null</code> if the view is <code>null</code>
   */
  protected String getViewQuery(String view) {
    // For example, view "atom" gives "view=atom". A null view gives null, which the URI
    // constructors in the subclasses treat as no query at all.
    return view == null ? null : DEFAULT_VIEW_PARAMETER + '=' + encode(view);
  }

  /**
   * Postprocesses the URI - puts the context path prefix and adds the session jsessionid.
   *
   * @param uri      the URI
   * @param request  the HTTP servlet request
   * @param response the HTTP servlet response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the URI including the servlet context path and the session jsessionid
   */
  protected String postProcess(String uri, HttpServletRequest request, HttpServletResponse response,
                               boolean forRedirect) {
    // A missing argument fails here with a named NullPointerException rather than somewhere deeper
    // in the chain.
    if (uri == null) throw new NullPointerException("uri");
    if (request == null) throw new NullPointerException("request");
    if (response == null) throw new NullPointerException("response");
    // The base URI is added before session encoding, so the container encodes the final, prefixed
    // URL.
    return appendSession(appendBaseUri(uri, request), response, forRedirect);
  }

  /**
   * Appends the session jsessionid to the URI.
   *
   * @param uri      the URI
   * @param response the response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the URI including the session jsessionid
   */
  protected static String appendSession(String uri, HttpServletResponse response, boolean forRedirect) {
    if (uri == null) throw new NullPointerException("uri");
    if (response == null) throw new NullPointerException("response");

    try {
      // check scheme part to see if its absolute: in-memory urls etc. should not have a jsessionid
      if (new URI(uri).getScheme() != null) {
        return uri;
      }
      // Redirect links go through encodeRedirectURL and all other links through encodeURL. The
      // container decides whether session information is actually added.
      return forRedirect?response.encodeRedirectURL(uri):response.encodeURL(uri);
    } catch (URISyntaxException e) {
      // The URI is invalid, so it cannot be used for a jsession
      return uri;
    }
  }

  /**
   * Appends the preference base URI to the given URI.
   *
   * @param uri     the URI
   * @param request the request
   * @return the URI including the baseURI from the locale or preference
   */
  protected static String appendBaseUri(String uri, HttpServletRequest request) {
    if (uri == null) throw new NullPointerException("uri");
    if (request == null) throw new NullPointerException("request");

    if (uri.startsWith("/")) {
      uri = ViewUtils.getBaseUri(request) + uri;
    }
    return uri;
  }

  protected Log getLog() {
    return log;
  }

  /**
   * Without a DataView factory the bean itself is returned. Otherwise the cached DataView is
   * loaded under the configured DataView name.
   */
  protected Object loadDataViewFor(Object bean) {
    DataViewFactory dataViewFactory = getDataViewFactory();
    if (dataViewFactory == null)
      return bean;

    return dataViewFactory.loadCached(bean, getDataViewName());
  }
}

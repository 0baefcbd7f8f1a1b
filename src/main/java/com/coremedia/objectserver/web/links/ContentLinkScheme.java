/*
 * Builds links of the form prefix/contentId with an optional view query for ContentBeans, then
 * passes them through the inherited postProcess. It returns null for other objects and for beans
 * from another repository or bean factory, so the LinkFormatter can try later schemes.
 * afterPropertiesSet requires both the factory and the repository.
 */
package com.coremedia.objectserver.web.links;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.objectserver.beans.ContentBean;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * Generates a link for any {@link com.coremedia.objectserver.beans.ContentBean}.
 * This link includes the content id and the view query: <code>/content/4711?view=atom</code>.
 */
public class ContentLinkScheme extends AbstractLinkScheme implements InitializingBean {
  public void afterPropertiesSet() throws Exception {
    if (getContentBeanFactory() == null) throw new NullPointerException("ContentBeanFactory");
    if (getContentRepository() == null) throw new NullPointerException("ContentRepository");
  }

  public String formatLink(Object o, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) throws URISyntaxException {
    if (!(o instanceof ContentBean)) {
      return null;
    }

    ContentBean bean = (ContentBean)o;

    // The link carries only the numeric id, which does not name the repository, so only beans of
    // the configured repository get a link.
    if (!bean.getContent().getRepository().equals(getContentRepository())) {
      return null;
    }

    if (!bean.getContentBeanFactory().equals(getContentBeanFactory())) {
      return null;
    }

    // parseContentId reduces the content id string to the integer used in the path.
    int id = IdHelper.parseContentId(bean.getContent().getId());
    // A null view gives a null query, so the link is just "/content/4711".
    String query = getViewQuery(view);
    // remove fragment and queries from the link in case.
    String result = new URI(null, null, getPrefix() + "/" + id, query, null).toString();
    return postProcess(result, request, response, forRedirect);
  }
}

package com.coremedia.objectserver.web.links;

import com.coremedia.cap.common.Blob;
import com.coremedia.cap.common.CapBlobRef;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.common.InvalidIdException;
import com.coremedia.cotopaxi.common.ServerBlob;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * Generates a link for a {@link com.coremedia.cap.common.Blob} given the context path prefix and the bean mapping
 * prefix.
 */
public class ContentBlobLinkScheme extends AbstractLinkScheme implements InitializingBean {
  /**
   * Fails at startup without a ContentRepository, because formatLink compares each blob's
   * repository with it.
   */
  public void afterPropertiesSet() throws Exception {
    if (getContentRepository() == null) throw new NullPointerException("ContentRepository");
  }

  /**
   * The view is ignored.
   *
   * @param o the paramer, a {@link CapBlobRef}
   * @param view ignored
   * @param request the HTTP servlet request
   * @param response the HTTP servlet response
   * @param forRedirect whether or not the link is to be used for a redirect.
   * @return the link to be used in JSPs
   * @throws URISyntaxException XLink: syntax error
   */
  public String formatLink(Object o, String view, HttpServletRequest request, HttpServletResponse response, boolean forRedirect) throws URISyntaxException {
    // Returning null lets LinkFormatter go on to the next scheme.
    if (!(o instanceof CapBlobRef)) {
      return null;
    }

    CapBlobRef blobRef = (CapBlobRef)o;

    // A blob from another repository is left to other schemes.
    if (!blobRef.getCapObject().getRepository().equals(getContentRepository())) {
      return null;
    }

    // The numeric content id forms the first path segment after the prefix.
    int id = IdHelper.parseContentId(blobRef.getCapObject().getId());
    String property = blobRef.getPropertyName();

    String query = getViewQuery(view);
    StringBuffer path = new StringBuffer(getPrefix())
            .append("/")
            .append(id)
            .append("/")
            .append(encode(property));

    int blobId = getServerBlobId(blobRef);
    // The blob id segment is added only when one was found, since -1 means none. For example, the
    // link is "/blob/4711/data/42" with a blob id and "/blob/4711/data" without one.
    if (blobId > -1) {
      path.append("/").append(blobId);
    } else if (getLog().isDebugEnabled()) {
      getLog().debug("No server blob id for " + id + "/" + property);
    }
    
    // remove fragment and queries from the link in case.
    String result = new URI(null, null, path.toString(), query, null).toString();
    return postProcess(result, request, response, forRedirect);
  }

  /**
   * Returns -1 unless the blob is a ServerBlob whose transient id parses. A parse error is logged
   * as a warning and is not thrown.
   */
  protected int getServerBlobId(CapBlobRef blobRef) {
    int result = -1;
    Blob blob = blobRef.getBlob();
    if (blob instanceof ServerBlob) {
      try {
        result = IdHelper.parseBlobDataId(((ServerBlob)blob).getTransientId());
      } catch (InvalidIdException e) {
        // server blobs are bound to ids, but we cannot parse the blob id.
        // an exception is logged, but the error is ignored
        if (getLog().isWarnEnabled()) {
          getLog().warn("Error parsing blob id", e);
        }    
      }
    }
    return result;
  }
}

/*
 * Serves blob properties of repository content addressed by a path below the prefix such as
 * "/42/data", whose second segment is the content id and whose third is the blob property name.
 * resolveBean and getLastModified both split the path and look the content up through getContent,
 * so Spring's LastModified check uses the content's modification date. An optional list of regular
 * expressions, compiled in afterPropertiesSet, replaces the type-hierarchy bean check with a match
 * against the blob's declaring type and property name.
 */
package com.coremedia.objectserver.web;

import com.coremedia.cap.common.CapBlobRef;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.objectserver.beans.ContentBeanFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.mvc.LastModified;

/**
 * Resolves the given path info to a blob property.
 *
 */
public class ContentBlobViewController extends AbstractViewController implements LastModified {
  ContentRepository contentRepository;
  ContentBeanFactory contentBeanFactory;

  /* Optional properties */
  private String[] permittedBlobDescriptors;
  Set permittedBlobDescriptorSet; // Patterns

  // --- Getter --------------------------------------------------------------

  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  public ContentBeanFactory getContentBeanFactory() {
    return contentBeanFactory;
  }

  // --- Setter --------------------------------------------------------------

  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  public void setContentBeanFactory(ContentBeanFactory contentBeanFactory) {
    this.contentBeanFactory = contentBeanFactory;
  }

  /**
   * Regular expressions matched against "DeclaringType.property" of the blob.
   */
  public void setPermittedBlobDescriptors(String[] descriptors) {
    this.permittedBlobDescriptors = descriptors;
  }

  public String[] getPermittedBlobDescriptors() {
    return permittedBlobDescriptors;
  }


  // --- InitializingBean --------------------------------------

  public void afterPropertiesSet() throws Exception {
    // The base class compiles its data view mappings and permitted views here; leaving this call
    // out would leave them unset.
    super.afterPropertiesSet();

    if (permittedBlobDescriptors != null) {
      permittedBlobDescriptorSet = new HashSet(permittedBlobDescriptors.length);
      for (int i = 0; i < permittedBlobDescriptors.length; i++) {
        String descriptor = permittedBlobDescriptors[i].trim();
        permittedBlobDescriptorSet.add(Pattern.compile(descriptor));
      }
    }
  }

  //--- LastModified --------------------------------------------------------

  public long getLastModified(HttpServletRequest request) {
    String pathInfo = ControllerUtils.getPathInfo(request);
    String controllerPathInfo = pathInfo.substring(prefix.length());

    // The leading slash makes the first element empty, so "/42/data" splits to ["", "42", "data"];
    // split drops trailing empty strings, so "/42/" gives only two elements.
    String[] contentPropertyAndBlob = controllerPathInfo.split("/");
    // Returning -1 tells Spring the date is unknown, so no Not Modified answer is produced.
    if (contentPropertyAndBlob.length < 2) {
      // no content id
      return -1;
    }
    if (contentPropertyAndBlob.length == 4) {
      // four path segments: return 0 without accessing the content
      return 0l;
    }

    Content content = getContent(contentPropertyAndBlob);
    return content == null ? -1 : content.getModificationDate().getTimeInMillis() ;
  }
  // --- resolve/check --------------------------------------------------

  protected Object resolveBean(String controllerPathInfo, Map parameters, HttpServletRequest request) {

    String[] contentPropertyAndBlob = controllerPathInfo.split("/");
    // Path info with fewer than three split elements names no property.
    if (contentPropertyAndBlob.length < 3) {
      return null;
    }
    String property = contentPropertyAndBlob[2];
    Content content = getContent(contentPropertyAndBlob);
    // Missing content or a missing property gives null, which the base class answers with 404.
    return content==null? null : content.getBlobRef(property);
  }

  protected Content getContent(String[] contentPropertyAndBlob) {
    // Only element 1 is read; formatContentId turns that segment into the id string the repository
    // lookup needs.
    String contentId = IdHelper.formatContentId(contentPropertyAndBlob[1]);
    return contentRepository.getContent(contentId);
  }

  protected boolean isBeanPermitted(Object self, String view) {
    // The check tests the string array but iterates the compiled set, so afterPropertiesSet must
    // have run; self is taken to be the CapBlobRef from resolveBean, or the cast fails.
    if (permittedBlobDescriptors == null) {
      // no permitted list
      return true;
    }
    CapBlobRef blobRef = (CapBlobRef)self;
    String propertyName = blobRef.getPropertyName();
    String declaringTypeName = blobRef.getCapObject().getType().getDescriptor(
            propertyName).getDeclaringType().getName();
    // For a property "data" declared on a type "Media" the name is "Media.data" even when the
    // content has a subtype, so a pattern such as "Media\\..*" covers it.
    String descriptorName = declaringTypeName + "." + propertyName;

    for (Iterator i = permittedBlobDescriptorSet.iterator(); i.hasNext();) {
      Pattern p = (Pattern) i.next();
      if (p.matcher(descriptorName).matches()) {
        return true;
      }
    }
    return false;
  }
}

/*
 * Reads legacy blob ids made of the prefix, a content number, a slash and a property name, and
 * turns them into blob references. getId always returns CANNOT_HANDLE, so this scheme never
 * produces such ids. The configured content repository must be set before parseId is used.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;

/**
 * This one is just for legacy ids <code>coremedia:///cap/resources/[cid]/[property]</code>.
 */
public class LegacyBlobIdScheme implements IdScheme {
  private static final String LEGACY_CONTENT_ID_PREFIX = "coremedia:///cap/resources/";

  ContentRepository contentRepository;

  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  public String getId(Object o) {
    return IdScheme.CANNOT_HANDLE;
  }

  public Object parseId(String id) {
    if (!id.startsWith(LEGACY_CONTENT_ID_PREFIX)) {
      return IdScheme.CANNOT_HANDLE;
    }

    // A second slash marks the blob form. Without it the id is left to LegacyContentIdScheme.
    int slash2 = id.indexOf('/', LEGACY_CONTENT_ID_PREFIX.length());
    if (slash2 == -1) {
      return IdScheme.CANNOT_HANDLE;
    }

    int contentId = Integer.parseInt(id.substring(LEGACY_CONTENT_ID_PREFIX.length(), slash2));
    // Everything after the second slash, including any further slashes, is taken as the property
    // name.
    String propertyName = id.substring(slash2 + 1);
    Object result = contentRepository.getBlobRef(IdHelper.formatBlobId(IdHelper.formatContentId(contentId), propertyName));
    return result == null ? DOES_NOT_EXIST : result;
  }
}

/*
 * Reads legacy content ids made of the prefix followed by a content number, and returns the
 * matching content. getId always returns CANNOT_HANDLE, so only parsing is supported. Ids with a
 * further slash are left to LegacyBlobIdScheme. A recognised id whose content is missing yields
 * DOES_NOT_EXIST.
 */
package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.ContentRepository;

/**
 * This one is just for legacy ids <code>coremedia:///cap/resources/[cid]</code>.
 */
public class LegacyContentIdScheme implements IdScheme {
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

    int slash2 = id.indexOf('/', LEGACY_CONTENT_ID_PREFIX.length());
    // Any slash after the prefix means the blob form, so this scheme declines it.
    if (slash2 != -1) {
      return IdScheme.CANNOT_HANDLE;
    }

    Object result = contentRepository.getContent(IdHelper.formatContentId(id.substring(LEGACY_CONTENT_ID_PREFIX.length())));
    return result == null ? DOES_NOT_EXIST : result;
  }
}

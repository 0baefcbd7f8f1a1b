/* Stand-in for the content server client API's PublicationResultItem (in-memory repository replacement). */
package com.coremedia.cap.content.publication.results;

import com.coremedia.cap.content.Content;

/**
 * What a publication did to one content, as a result code.
 */
public class PublicationResultItem {
  /** No action needed to bring the content up to date. */
  public static final int NOTHING_TO_DO = 0;
  /** A version of the document was published. */
  public static final int PUBLISHED = 1;
  /** The folder was created online. */
  public static final int FOLDER_CREATED = 2;
  /** The content was removed from the online state. */
  public static final int WITHDRAWN = 4;
  /** The version is already online. */
  public static final int ALREADY_ONLINE = 7;
  /** The document has no version to publish. */
  public static final int NO_VERSION = 13;
  /** The content is deleted or to be deleted. */
  public static final int DELETED = 15;

  private final Content content;
  private final int resultCode;

  public PublicationResultItem(Content content, int resultCode) {
    this.content = content;
    this.resultCode = resultCode;
  }

  public Content getContent() {
    return content;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String toString() {
    return content.getId() + ":" + resultCode;
  }
}

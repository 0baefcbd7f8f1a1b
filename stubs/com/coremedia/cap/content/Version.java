/* Stand-in for the content server client API's Version (in-memory repository replacement). */
package com.coremedia.cap.content;

import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.publication.PublicationService;

import java.util.Calendar;

/**
 * A version of a document: either checked in, or the working version of a checked out document.
 * Versions are numbered per document from 1, and numbers are not reused.
 */
public class Version implements CapObject {
  private final Content content;
  private final int number;
  private Calendar editionDate;

  Version(Content content, int number) {
    this.content = content;
    this.number = number;
    touch();
  }

  public String getId() {
    return IdHelper.formatVersionId(IdHelper.parseContentId(content.getId()), number);
  }

  int getNumber() {
    return number;
  }

  public ContentRepository getRepository() {
    return content.getRepository();
  }

  public Content getContent() {
    return content;
  }

  /**
   * The same as {@link #getContent()}.
   */
  public Content getContainingContent() {
    return content;
  }

  /**
   * @return when this version was last edited: checked out, changed or checked in
   */
  public Calendar getEditionDate() {
    synchronized (content.getRepository()) {
      return (Calendar)editionDate.clone();
    }
  }

  void touch() {
    editionDate = Calendar.getInstance();
  }

  /**
   * Removes this checked in version from its document.
   *
   * @throws ContentException for the working version, for the version that is online and for
   *         a version that is already destroyed
   */
  public void destroy() throws ContentException {
    synchronized (content.getRepository()) {
      if (content.getWorkingVersion() == this) {
        throw new ContentException("cannot destroy the working version", this);
      }
      PublicationService publicationService = content.getRepository().getPublicationService();
      if (publicationService.isPublished(content) && publicationService.getLatestPublishedVersion(content) == this) {
        throw new ContentException("cannot destroy the version that is online", this);
      }
      if (!content.removeVersion(this)) {
        throw new ContentException("version does not exist", this);
      }
    }
  }

  public String toString() {
    return getId();
  }
}

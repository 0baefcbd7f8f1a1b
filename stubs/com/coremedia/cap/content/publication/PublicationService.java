/* Stand-in for the content server client API's PublicationService (in-memory repository replacement). */
package com.coremedia.cap.content.publication;

import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.Version;
import com.coremedia.cap.content.publication.results.PublicationResultItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The publication state of a content repository: which contents are online and which versions
 * have been published. The root folder is always online. Publishing a version also approves it.
 * Changed through {@link PublicationHelper}.
 */
public class PublicationService {
  private final ContentRepository repository;
  private final Set online = new HashSet();
  private final Set publishedVersions = new HashSet();

  public PublicationService(ContentRepository repository) {
    this.repository = repository;
  }

  /**
   * @return whether the content is online
   */
  public boolean isPublished(Content content) {
    synchronized (repository) {
      return content == repository.getRoot() || online.contains(content);
    }
  }

  /**
   * @return whether the version has been published, now or before
   */
  public boolean isPublished(Version version) {
    synchronized (repository) {
      return publishedVersions.contains(version);
    }
  }

  /**
   * Versions are approved by publishing them.
   */
  public boolean isApproved(Version version) {
    return isPublished(version);
  }

  /**
   * @return the newest checked in version of the document that has been published, or null
   */
  public Version getLatestPublishedVersion(Content content) {
    synchronized (repository) {
      List versions = content.getVersions();
      for (int i = versions.size() - 1; i >= 0; i--) {
        if (publishedVersions.contains(versions.get(i))) {
          return (Version)versions.get(i);
        }
      }
      return null;
    }
  }

  /**
   * Brings the newest checked in version of a document, or a folder, online, with the folders
   * above it.
   */
  void publish(Content content, List items) {
    if (!content.isInProduction() || content.isToBeDeleted()) {
      items.add(new PublicationResultItem(content, PublicationResultItem.DELETED));
      return;
    }
    Version version = null;
    if (content.isDocument()) {
      List versions = content.getVersions();
      if (versions.isEmpty()) {
        items.add(new PublicationResultItem(content, PublicationResultItem.NO_VERSION));
        return;
      }
      version = (Version)versions.get(versions.size() - 1);
    }
    List folders = new ArrayList();
    for (Content folder = content.getParent(); folder != null; folder = folder.getParent()) {
      folders.add(0, folder);
    }
    for (Iterator i = folders.iterator(); i.hasNext();) {
      Content folder = (Content)i.next();
      if (!isPublished(folder)) {
        online.add(folder);
        items.add(new PublicationResultItem(folder, PublicationResultItem.FOLDER_CREATED));
      }
    }
    if (version == null) {
      boolean created = !isPublished(content);
      online.add(content);
      items.add(new PublicationResultItem(content, created ? PublicationResultItem.FOLDER_CREATED : PublicationResultItem.NOTHING_TO_DO));
    } else if (isPublished(content) && getLatestPublishedVersion(content) == version) {
      items.add(new PublicationResultItem(content, PublicationResultItem.ALREADY_ONLINE));
    } else {
      online.add(content);
      publishedVersions.add(version);
      items.add(new PublicationResultItem(content, PublicationResultItem.PUBLISHED));
    }
  }

  /**
   * Takes a content offline, with everything below a folder. A content that is to be deleted is
   * deleted once it is offline.
   *
   * @param reportUnchanged whether to add an item when the content was not online
   */
  void withdraw(Content content, List items, boolean reportUnchanged) {
    for (Iterator i = content.getChildren().iterator(); i.hasNext();) {
      withdraw((Content)i.next(), items, false);
    }
    if (online.remove(content)) {
      items.add(new PublicationResultItem(content, PublicationResultItem.WITHDRAWN));
    } else if (reportUnchanged) {
      items.add(new PublicationResultItem(content, PublicationResultItem.NOTHING_TO_DO));
    }
    if (content.isToBeDeleted()) {
      content.delete();
    }
  }
}

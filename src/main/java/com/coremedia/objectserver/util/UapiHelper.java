/*
 * Wraps a content repository with lookups by path or id that check the document type, recursive
 * pruning of old document versions, traversal of folder trees through lists the caller keeps
 * between calls, query strings built from paths and types, referrer lookup limited to production
 * content, and publish or withdraw calls made only when the publication state differs. The shared
 * state is the repository plus a publication helper and a content helper built from it. Those
 * helpers exist only after setContentRepository or afterPropertiesSet has run. Until then, the
 * publish and withdraw methods have no helper to call.
 */
package com.coremedia.objectserver.util;

import com.coremedia.cap.common.BlobService;
import com.coremedia.cap.common.CapException;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.AlreadyCheckedOutException;
import com.coremedia.cap.content.Content;
import com.coremedia.cap.content.ContentException;
import com.coremedia.cap.content.ContentHelper;
import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.content.Version;
import com.coremedia.cap.content.publication.PublicationHelper;
import com.coremedia.cap.content.publication.PublicationService;
import com.coremedia.cap.content.publication.results.PublicationResult;
import com.coremedia.cap.content.publication.results.PublicationResultItem;
import com.coremedia.cap.content.query.QueryService;
import com.coremedia.cap.content.search.SearchService;
import com.coremedia.cap.workflow.WorkflowContentService;
import com.coremedia.cap.workflow.WorkflowRepository;
import com.coremedia.cotopaxi.util.VersionSelector;
import com.coremedia.springframework.beans.RequiredPropertyNotSetException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class UapiHelper implements InitializingBean {


  private static final Log log = LogFactory.getLog(UapiHelper.class);

  private ContentRepository contentRepository;
  private PublicationHelper publicationHelper;
  private ContentHelper contentHelper;

  public UapiHelper() {
  }

  /**
   * Stores only the repository; the two helpers stay null until afterPropertiesSet or
   * setContentRepository is called.
   */
  public UapiHelper(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
  }

  public void setContentRepository(ContentRepository contentRepository) {
    this.contentRepository = contentRepository;
    publicationHelper = new PublicationHelper(contentRepository);
    contentHelper = new ContentHelper(contentRepository);
  }

  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  public ContentHelper getContentHelper() {
    return contentHelper;
  }


  /**
   * Fails fast when no repository was injected, then rebuilds both helpers so they always match
   * the repository that was finally set.
   */
  public void afterPropertiesSet() throws Exception {
    RequiredPropertyNotSetException.ifNull("contentRepository", contentRepository);

    publicationHelper = new PublicationHelper(contentRepository);
    contentHelper = new ContentHelper(contentRepository);
  }


  public WorkflowRepository getWorkflowRepository() {
    return contentRepository.getConnection().getWorkflowRepository();
  }

  public PublicationService getPublicationService() {
    return getContentRepository().getPublicationService();
  }
  
  public QueryService getQueryService() {
    return getContentRepository().getQueryService();
  }
  
  public SearchService getSearchService() {
    return getContentRepository().getSearchService();
  }
  
  public WorkflowContentService getWorkflowContentService() {
    return getContentRepository().getWorkflowContentService();
  }
  
  public BlobService getBlobService() {
    return getContentRepository().getConnection().getBlobService();
  }


  /**
   * A null type skips the check, and a missing child comes back as null because checkType ignores
   * null content.
   */
  public Content findContentByPath(String path, String type) {
    Content content = getContentRepository().getRoot().getChild(path);
    checkType(content, type);
    return content;
  }

  /**
   * Resolves the folder first and returns null when it is missing; only otherwise is the relative
   * path resolved inside it and type-checked.
   */
  public Content findContentByPath(String folder, String path, String type) {
    Content content = getContentRepository().getRoot().getChild(folder);
    if (content != null) {
      content = content.getChild(path);
      checkType(content, type);
      return content;
    }
    return null;
  }

  /**
   * The raw id is normalised through IdHelper.formatContentId before lookup, so the caller may
   * pass it in whatever form that helper accepts.
   */
  public Content findContentById(String id, String type) {
    Content content = getContentRepository().getContent(IdHelper.formatContentId(id));
    checkType(content, type);
    return content;
  }

  /**
   * The AlreadyCheckedOutException is swallowed so that a checkout made by someone else between
   * the test and the call does not fail the caller.
   */
  public void checkOut(Content content) {
    if (!content.isCheckedOut()) {
      try {
        content.checkOut();
      } catch (AlreadyCheckedOutException e) {}
    }
  }

  /**
   * Destroys old versions of the given document, or recursively of all documents below the given folder,
   * keeping at least the newest versions as well as the working, latest published and latest version.
   * Returns the number of versions selected for destruction.
   */
  public int cleanVersions(Content content,
                           int minNumberOfVersions) throws Exception {
    // Sums the number of versions selected for destruction over the whole subtree; versions whose
    // destroy call fails are still counted, because destroyVersion only logs the error.
    int result = 0;

    if (content.isFolder()) {
      java.util.Collection children = content.getChildren();
      for (Iterator i = children.iterator(); i.hasNext();) {
        Content childContent = (Content)i.next();
        result += cleanVersions(childContent, minNumberOfVersions);
      }
    }
    else if (content.isDocument()) {
      // The checked-in versions are copied into a new list, and the working version is appended
      // last, so it ranks as the newest entry when the oldest ones are picked.
      List allVersions = new ArrayList(content.getVersions());
      Version workingVersion = content.getWorkingVersion();
      if (workingVersion != null) {
        allVersions.add(workingVersion);
      }

      // The time offset of -1 disables date filtering, and the four false flags make the published
      // and approved filters keep every version, so selection is purely by count. Example: five
      // checked-in versions plus a working version with a minimum of 3 select the three oldest.
      VersionSelector versionSelector = new DefaultVersionSelector(minNumberOfVersions, -1, false, false, false, false);
      List versionsToBeDestroyed = versionSelector.selectVersions(allVersions);

      // Even when they fall outside the newest minNumberOfVersions, the working, latest published
      // and latest version are taken back out of the selection.
      versionsToBeDestroyed = deselectStandardVersions(content, versionsToBeDestroyed);

      result += versionsToBeDestroyed.size();

      if (versionsToBeDestroyed.size() > 0) {
        if (log.isDebugEnabled()) {
          log.debug("Cleaning " + versionsToBeDestroyed.size() + " versions of " + dumpContent(content));
        }
        if (log.isDebugEnabled()) {
          log.debug("Versions of " + dumpContent(content) + " to be destroyed: " + versionsToBeDestroyed);
          List remainingVersions = new ArrayList(allVersions);
          remainingVersions.removeAll(versionsToBeDestroyed);
          log.debug("Versions of " + dumpContent(content) + " remaining: " + remainingVersions);
        }

        for (int x = 0; x < versionsToBeDestroyed.size(); x++) {
          Version versionToBeDestroyed = (Version)versionsToBeDestroyed.get(x);
          destroyVersion(versionToBeDestroyed);
        }
      }
      else {
        if (log.isDebugEnabled()) {
          log.debug("Nothing to clean in " + dumpContent(content));
        }
      }
    }
    return result;
  }


  /**
   * Selects the versions to be destroyed: all but the newest ones, optionally filtered
   * by edition date, publication state and approval state.
   */
  private class DefaultVersionSelector implements VersionSelector {
    /**
     * The fields are fixed at construction and applied in order: count first, then edition date,
     * then publication state, then approval state.
     */
    private int minNumberOfVersions;
    /**
     * Only positive values enable the date filter.
     */
    private int minTimeOffsetMillis;
    private boolean publishedOnly;
    private boolean unpublishedOnly;
    private boolean approvedOnly;
    private boolean unapprovedOnly;

    public DefaultVersionSelector(int minNumberOfVersions, int minTimeOffsetMillis,
                                  boolean publishedOnly, boolean unpublishedOnly,
                                  boolean approvedOnly, boolean unapprovedOnly) {
      this.minNumberOfVersions = minNumberOfVersions;
      this.minTimeOffsetMillis = minTimeOffsetMillis;
      this.publishedOnly = publishedOnly;
      this.unpublishedOnly = unpublishedOnly;
      this.approvedOnly = approvedOnly;
      this.unapprovedOnly = unapprovedOnly;
    }

    /**
     * Each stage narrows the previous stage's result. The first version's content supplies the
     * modification date for the cut-off. The published and approved filters are skipped entirely
     * when the repository has no publication service.
     */
    public List selectVersions(List versions) throws CapException {
      PublicationService publicationService = getPublicationService();

      List result;
      if (versions.size() > 0) {
        Content content = ((Version)versions.get(0)).getContent();

        result = selectEarliestVersions(versions, minNumberOfVersions);

        if (minTimeOffsetMillis > 0) {
          // The cut-off is the content's modification time minus the offset. For example, a
          // modification at 10:00 with an offset of one hour keeps versions edited at 09:00 or
          // later.
          long beforeTime = content.getModificationDate().getTime().getTime() - minTimeOffsetMillis;
          result = selectVersionsEditedBefore(result, beforeTime);
        }

        if (publicationService != null) {
          result = selectPublished(result, publicationService, publishedOnly, unpublishedOnly);
          result = selectApproved(result, publicationService, approvedOnly, unapprovedOnly);
        }
      }
      else {
        result = Collections.EMPTY_LIST;
      }
      return result;
    }

    private List selectEarliestVersions(List versions, int minNumberOfVersions) {
      List result = new ArrayList();

      // The versions are treated as ordered oldest first, so the first size minus min entries are
      // the old ones. Example: 6 versions and a minimum of 4 select indices 0 and 1.
      if (versions.size() > minNumberOfVersions) {
        for (int i = 0; i < versions.size() - minNumberOfVersions; i++) {
          Version version = (Version)versions.get(i);
          if (log.isDebugEnabled()) {
            log.debug("Marking " + dumpVersion(version)
                      + " for destruction: There are at least " + minNumberOfVersions + " newer versions");
          }
          result.add(version);
        }
      }

      if (log.isDebugEnabled()) {
        // This loop only logs the kept tail; it has no effect on the result.
        for (int i = minNumberOfVersions; i < versions.size(); i++) {
          Version version = (Version)versions.get(i);
          log.debug("Marking " + dumpVersion(version)
                    + " for keeping: It is member of the " + minNumberOfVersions + " newest versions");
        }
      }

      return result;
    }

    private List selectVersionsEditedBefore(List versions, long beforeTime) {
      List result = new ArrayList();

      for (int i = 0; i < versions.size(); i++) {
        Version version = (Version)versions.get(i);

        long editionDate = version.getEditionDate().getTime().getTime();
        // The comparison is strict, so a version edited exactly at the cut-off is kept.
        if (editionDate < beforeTime) {
          if (log.isDebugEnabled()) {
            log.debug("Marking " + dumpVersion(version)
                      + " for destruction: Has been modified before " + new Date(beforeTime));
          }
          result.add(version);
        }
        else {
          if (log.isDebugEnabled()) {
            log.debug("Marking " + dumpVersion(version)
                      + " for keeping: Has been modified after " + new Date(beforeTime));
          }
        }
      }

      return result;
    }

    private List selectPublished(List versions,
                                     PublicationService publicationService,
                                     boolean publishedOnly,
                                     boolean unpublishedOnly) {
      List result = new ArrayList();
      for (int i = 0; i < versions.size(); i++) {
        Version version = (Version)versions.get(i);
        boolean published = publicationService.isPublished(version);
        // When neither flag is set, every version passes. With publishedOnly, only published
        // versions pass. Setting both flags also lets every version pass, because one of the first
        // two conditions always holds.
        if ((publishedOnly && published)
            || (unpublishedOnly && !published)
            || (!publishedOnly && !unpublishedOnly)) {
          result.add(version);
        }
      }
      return result;
    }

    private List selectApproved(List versions,
                                PublicationService publicationService,
                                boolean approvedOnly,
                                boolean unapprovedOnly) {
      List result = new ArrayList();
      for (int i = 0; i < versions.size(); i++) {
        Version version = (Version)versions.get(i);
        boolean approved = publicationService.isApproved(version);
        // Uses the same three-way rule as selectPublished, applied to the approval state.
        if ((approvedOnly && approved)
            || (unapprovedOnly && !approved)
            || (!approvedOnly && !unapprovedOnly)) {
          result.add(version);
        }
      }

      return result;
    }
  }


  /**
   * Works on a copy so the caller's list is untouched. Each protected version is removed only if
   * it was actually selected, so the debug log only reports real exclusions.
   */
  private List deselectStandardVersions(Content document, List versions) {
    List result = new ArrayList(versions);

    Version workingVersion = document.getWorkingVersion();
    if (workingVersion != null && result.contains(workingVersion)) {
      if (log.isDebugEnabled()) {
        log.debug("Keeping 'working version' of " + dumpContent(document) + ": " + dumpVersion(workingVersion));
      }
      result.remove(workingVersion);
    }

    // This calls the publication service without a null check, unlike selectVersions, so it
    // expects the repository to provide one.
    Version latestPublishedVersion = getPublicationService().getLatestPublishedVersion(document);
    if (latestPublishedVersion != null && result.contains(latestPublishedVersion)) {
      if (log.isDebugEnabled()) {
        log.debug("Keeping 'latest published version' of " + dumpContent(document) + ": " + dumpVersion(latestPublishedVersion));
      }
      result.remove(latestPublishedVersion);
    }

    Version latestVersion = getLatestVersion(document);
    if (latestVersion != null && result.contains(latestVersion)) {
      if (log.isDebugEnabled()) {
        log.debug("Keeping 'latest version' of " + dumpContent(document) + ": " + dumpVersion(latestVersion));
      }
      result.remove(latestVersion);
    }

    return result;
  }

  /**
   * The id is captured before destroy so that it is still available for the log messages
   * afterwards; a ContentException is logged and not rethrown, so one failure does not stop the
   * remaining destructions.
   */
  public static void destroyVersion(Version version) {
    String dump = dumpVersion(version);
    try {
      version.destroy();
      if (log.isDebugEnabled()) {
        log.debug("Sucessfully destroyed " + dump);
      }
    } catch (ContentException e) {
      if (log.isErrorEnabled()) {
        log.error("Error destroying " + dump, e);
      }
    }
  }


  /**
   * Returns the last checked-in version, or null for a document without any; the working version
   * is not considered.
   */
  public static Version getLatestVersion(Content document) {
    Version result = null;
    List versions = document.getVersions();
    if (versions.size() > 0) {
      result = (Version)versions.get(versions.size() - 1);
    }
    return result;
  }


  /**
   * Takes the next folder from the given list. When only one folder is left, the list is first
   * expanded with all its subfolders.
   */
  public static Content getNextSubFolder(List folderList) {
    // The caller keeps folderList between calls. Example with [A], where A has subfolders B and C
    // and nothing deeper: the first call expands the list to [A,B,C] and returns C. The second
    // returns B and then clears the remaining [A]. The third returns null.
    Content result = null;

    if (!folderList.isEmpty()) {
      if (log.isDebugEnabled()) {
        log.debug("getNextSubFolder() folderList: " + folderList);
        for (int i=0; i<folderList.size(); i++) {
          Content content = (Content) folderList.get(i);
          log.debug("getNextSubFolder() element[" + i + "]: " + content.getPath());
        }
      }

      // The tree is expanded only when a single folder remains, which is how a list that starts as
      // one root folder gets its subfolders filled in.
      if (folderList.size() == 1) {
        fillListWithAllSubFolders(folderList);
      }
      result = (Content) folderList.remove(folderList.size() - 1);

      // Removing the only element leaves an empty list, and in that case null is returned instead
      // of that element.
      if (folderList.size() == 0) {
        result = null ;
      }
      if (folderList.size() == 1) {
        folderList.clear();
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("getNextSubFolder() returns " + (result == null ? "null" : result.getPath()));
    }
    return result;
  }

  /**
   * The loop bound is re-read on each pass, so newly appended subfolders are visited too, and the
   * list grows into all descendants in breadth-first order.
   */
  private static void fillListWithAllSubFolders(List folderList) {
    if (!folderList.isEmpty()) {

      for (int i = 0; i < folderList.size(); i++) {
        Content folder = (Content) folderList.get(i);
        Set subFolders = folder.getSubfolders();

        if (!subFolders.isEmpty()) {

          folderList.addAll(subFolders);
          if (log.isDebugEnabled()) {
            log.debug("fillListWithAllSubFolders() " + subFolders.size() + " folders added to folderList: " + folderList);
          }
        }
      }
    }
  }


  /**
   * Returns documents one at a time from the front of docList and refills it from folderList only
   * when it is empty; a null result means both lists are exhausted.
   */
  public static Content getNextSubDocument(List folderList, List docList) {
    Content result = null;

    if (docList.isEmpty()) {
      fillListsWithChilds(folderList, docList);
    }
    if (!docList.isEmpty()) {
      result = (Content) docList.get(0);
      docList.remove(0);
    }
    return result;
  }


  /**
   * Takes the first pending folder and pushes its subfolders and documents onto the front of their
   * lists, so the most recently found subfolder is expanded next. It recurses while no document
   * was found and folders remain, which skips over folders that contain only folders.
   */
  private static void fillListsWithChilds(List folderList, List docList) {
    if (!folderList.isEmpty()) {

      Content firstFolder = (Content) folderList.remove(0);
      Set childs = firstFolder.getChildren();
      Iterator iterator = childs.iterator();
      while (iterator.hasNext()) {
        Content child = (Content) iterator.next();
        if (child.isFolder()) {
          if (log.isDebugEnabled()) {
            log.debug("Add folder to folder list: " + child.getPath());
          }
          folderList.add(0, child);
        }
        else {
          docList.add(0, child);
        }
      }
    }
    if (docList.isEmpty()) {
      if (!folderList.isEmpty()) {
        fillListsWithChilds(folderList, docList);
      }
    }
  }


  public java.util.Collection queryContent(String query, Object[] parameters, int limit) {
    if (log.isDebugEnabled()) {
      log.debug("queryContent() posing content query: " + query + ", parameters: " + parameters);
    }
    java.util.Collection result;
    QueryService qs = getContentRepository().getQueryService();
    // Without parameters the plain query form is used and the limit is ignored. With parameters, a
    // limit of zero or less means no limit.
    if (parameters == null) {
      result = qs.poseContentQuery(query);
    }
    else {
      if (limit > 0) {
        result = qs.poseContentQuery(query, parameters, limit);
      }
      else {
        result = qs.poseContentQuery(query, parameters);
      }
    }
    return result;
  }



  public java.util.Collection queryContentByPaths(String[] paths,
                                                  String query,
                                                  Object[] parameters,
                                                  int limit,
                                                  String orderBy) {
    // Example: paths "/a" and "/b", query "TYPE X" and orderBy "name" produce "TYPE X AND (BELOW
    // PATH '/a' OR BELOW PATH '/b') ORDER BY name".
    StringBuffer queryStr = new StringBuffer();
    queryStr.append(query == null ? "" : query);

    if (paths != null && paths.length > 0) {
      // " AND " is inserted only when there is a preceding query to join to; otherwise the path
      // clause starts the string.
      if (query != null && query.length() > 0) {
        queryStr.append(" AND ");
      }
      queryStr.append('(');
      for (int i = 0; i < paths.length; i++) {
        queryStr.append("BELOW PATH '");
        queryStr.append(paths[i]);
        queryStr.append('\'');
        if (i < paths.length - 1) {
          queryStr.append(" OR ");
        }
      }
      queryStr.append(')');
    }

    if (orderBy != null && orderBy.length() > 0) {
      queryStr.append(" ORDER BY ");
      queryStr.append(orderBy);
    }

    return queryContent(queryStr.toString(), parameters, limit);
  }


  public java.util.Collection queryContentByPathsAndTypes(String[] paths,
                                                          String types,
                                                          String query,
                                                          Object[] parameters,
                                                          int limit,
                                                          String orderBy) {
    StringBuffer queryStr = new StringBuffer();

    // Example: types "Article" and query "x" give "TYPE Article:NOT isToBeDeleted AND x", so every
    // typed query also excludes contents flagged isToBeDeleted.
    if (types != null && types.length() > 0) {
      queryStr.append("TYPE ").append(types);
      queryStr.append(":NOT isToBeDeleted");
      if (query != null && query.length() > 0) {
        queryStr.append(" AND ");
      }
    }

    if (query != null && query.length() > 0) {
      queryStr.append(query);
    }

    return queryContentByPaths(paths, queryStr.toString(), parameters, limit, orderBy);
  }

  /**
   * The source property only narrows the lookup when a source type is also given; with a null
   * type, every referrer is fetched. Referrers that are not in production are dropped from the
   * result.
   */
  public List getReferrers(Content content,
                           String srcDocType,
                           String srcProperty) {
    Set referrers;
    if (srcDocType != null) {
      if (srcProperty != null) {
        referrers = content.getReferrersWithDescriptor(srcDocType, srcProperty);
      }
      else {
        referrers = content.getReferrersWithType(srcDocType);
      }
    }
    else {
      referrers = content.getReferrers();
    }

    List result = new ArrayList();

    if (log.isDebugEnabled()) {
      log.debug("getReferrers(" + srcDocType + ", "
                + srcProperty + ")"
                + " coremedia api returns " + referrers.size() + " documents");
    }

    if (referrers.size() > 0) {

      for (Iterator iterator = referrers.iterator(); iterator.hasNext();) {
        Content c = (Content)iterator.next();
        if (c.isInProduction()) {
          result.add(c);
        }
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("getReferrers(" + srcDocType + ", "
                + srcProperty + ")"
                + " returns " + result.size() + " documents");
    }
    return result;
  }


  /**
   * The first element depends on the iteration order of the set returned by the repository, so it
   * is not a stable choice when there are several referrers.
   */
  public Content getFirstReferrer(Content content, String srcDocType, String srcProperty) {
    List referrers = getReferrers(content, srcDocType, srcProperty);
    if (referrers != null && referrers.size()>0) {
      return (Content)referrers.get(0);
    }
    return null;
  }

  public boolean isLiveServer() {
    return getContentRepository().isLiveServer();
  }


  /**
   * Returns the first path element. Null path arcs and empty path arcs each throw their own
   * RuntimeException, and the null case is reported as a possible trash location.
   */
  public static String getBaseFolderName(Content content) {

    List pathArcs = content.getPathArcs();
    if (pathArcs != null) {
      if (pathArcs.size() > 0) {
        return (String) pathArcs.get(0);
      }
      else {
        throw new RuntimeException("getBaseFolderName() no top level folder found " + content.getId());
      }
    }
    throw new RuntimeException("getBaseFolderName() maybe the content is in the trash folder? " + content.getId());
  }

  public boolean isPublished(Content content) {
    // Servers other than the content management server are treated as always published, so
    // autoExtendingPublish does nothing there, while autoExtendingWithdraw still attempts a
    // withdrawal.
    if (!contentRepository.isContentManagementServer()) {
      return true;
    }

    return getPublicationService().isPublished(content);
  }


  /**
   * Publishes through the publication helper with its boolean set to true, then logs the result
   * items. Null is returned when the content was already published, so callers must check for
   * null.
   */
  public PublicationResult autoExtendingPublish(Content content) {
    PublicationResult result = null;
    if (!isPublished(content)) {
      if (log.isDebugEnabled()) {
        log.debug("to be published content is not published: " + dumpContent(content));
      }
      result = publicationHelper.publish(content, true);
      logPublicationResult(result);
    }
    else {
      if (log.isDebugEnabled()) {
        log.debug("to be published content is published, do nothing: " + dumpContent(content));
      }
    }
    return result;
  }


  /**
   * This is the mirror of autoExtendingPublish: the same helper call with false withdraws the
   * content, and null is returned when there was nothing to withdraw.
   */
  public PublicationResult autoExtendingWithdraw(Content content) {
    PublicationResult result = null;
    if (isPublished(content)) {
      if (log.isDebugEnabled()) {
        log.debug("to be withdrawn content is published: " + dumpContent(content));
      }
      result = publicationHelper.publish(content, false);
      logPublicationResult(result);
    }
    else {
      if (log.isDebugEnabled()) {
        log.debug("to be withdrawn content is not published, do nothing: " + dumpContent(content));
      }
    }
    return result;
  }


  /**
   * The withdrawal runs before the delete so that the content is taken out of publication before
   * it is removed.
   */
  public void deletePublishedContent(Content content) {
    autoExtendingWithdraw(content);

    if (log.isDebugEnabled()) {
      log.debug("delete content: " + dumpContent(content));
    }

    content.delete();
  }


  public static String dumpContent(Content content) {
    return  content.getId() + " [" + content.getPath() + "]";
  }


  public static String dumpVersion(Version version) {
    return  version.getId();
  }

  /**
   * Expects a non-null result; the callers inside this class only pass the result of an actual
   * publish call. Codes without a case are logged as unknown together with their number.
   */
  public static void logPublicationResult(PublicationResult result) {
    if (log.isDebugEnabled()) {
      Collection resultItems = result.getResults();
      for (Iterator iterator = resultItems.iterator(); iterator.hasNext();) {
        PublicationResultItem resultItem = (PublicationResultItem)iterator.next();
        String msg;
        int code = resultItem.getResultCode();
        // maps the publication result codes to readable messages
        switch (code) {

          case 0:
            msg = "No action needed to bring this resource up to date.";
            break;

          case 1:
            msg = "Some version of this document was published.";
            break;

          case 2:
            msg = "This folder was created.";
            break;

          case 3:
            msg = "This resource has been moved to a new parent.";
            break;
          
          case 4:
            msg = "This resource has been destroyed and not archived.";
            break;

          case 7:
            msg = "This version is already online.";
            break;

          case 8:
            msg = "A later version is already online.";
            break;

          case 10:
            msg = "The submitted resource/version does not exist on the Content Server.";
            break;

          case 11:
            msg = "The place of this resource is not approved.";
            break;

          case 12:
            msg = "This version is not approved.";
            break;

          case 13:
            msg = "Cannot publish new document without version.";
            break;

          case 14:
            msg = "This document has no approved version to publish.";
            break;

          case 15:
            msg = "This resource could not be published as it was already deleted.";
            break;

          case 16:
            msg = "An internal link of this document could not be published.";
            break;

          case 17:
            msg = "Could not create parent folder.";
            break;

          case 18:
            msg = "This resource would name-clash with another resource";
            break;

          case 19:
            msg = "This resource changed its name while being published.";
            break;

          case 20:
            msg = "User is not allowed to publish this resource.";
            break;

          case 22:
            msg = "This resource could not be published as it was already deleted.";
            break;

          case 23:
            msg = "This child (live) would be left over if we deleted the folder.";
            break;
        
          case 24:
            msg = "This child (production) must be deleted, too.";
            break;

          case 25:
            msg = "The content is not below the base folder.";
            break;

          default:
            msg = "unknown code " + code;
            break;
        }
        log.debug("publication result for id: " + resultItem.getContent().getId() + ", code: " + msg);
      }
    }
  }
  

  public List getTasksOfferedByCurrentUser() {
    // Copies the offered tasks into a new list, so callers can modify the returned list.
    return new ArrayList(getWorkflowRepository().getWorklistService().getTasksOffered());
  }


  /**
   * The check uses isSubtypeOf, so contents of a subtype of the requested type are accepted; a
   * null content or a null type passes without any check.
   */
  private static void checkType(Content content, String type) {
    if ((content != null) && (type != null)) {
      if (!content.getType().isSubtypeOf(type)) {
        throw new RuntimeException("content has wrong type, content: " + content + ", should be type of " + type);
      }
    }
  }
}

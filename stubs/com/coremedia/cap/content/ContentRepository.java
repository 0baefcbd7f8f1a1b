/* Stand-in for the content server client API's ContentRepository (in-memory repository replacement). */
package com.coremedia.cap.content;

import com.coremedia.cap.common.CapBlobRef;
import com.coremedia.cap.common.CapConnection;
import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.common.CapRepository;
import com.coremedia.cap.common.CapType;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.content.publication.PublicationService;
import com.coremedia.cap.content.query.QueryService;
import com.coremedia.cap.content.search.SearchService;
import com.coremedia.cap.workflow.WorkflowContentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.core.io.Resource;

/**
 * An in-memory content repository of a content management server: content types, folders and
 * documents with their properties, versions and publication state. The root folder is content 1.
 * All changes synchronize on the repository.
 * <p>
 * Made from a content file by {@link #load(Resource)}, which describes the file's format.
 */
public class ContentRepository implements CapRepository {
  private final CapConnection connection;
  private final Map types = new LinkedHashMap();
  private final Map contents = new TreeMap();
  private final Content root;
  private final PublicationService publicationService = new PublicationService(this);
  private final QueryService queryService = new QueryService(this);
  private final SearchService searchService = new SearchService();
  private final WorkflowContentService workflowContentService = new WorkflowContentService();

  /**
   * An empty repository with the built-in content types and the root folder.
   */
  public ContentRepository(CapConnection connection) {
    this.connection = connection;
    createContentType(ContentType.CONTENT, null);
    createContentType(ContentType.DOCUMENT, ContentType.CONTENT);
    createContentType(ContentType.FOLDER, ContentType.CONTENT);
    root = new Content(this, 1, getContentTypeByName(ContentType.FOLDER), null, "");
    contents.put(Integer.valueOf(1), root);
  }

  /**
   * Reads a content file into the content repository of a new connection. The file is XML:
   * <pre>
   * &lt;repository user="editor"&gt;
   *   &lt;type name="Article" parent="Document_"&gt;       (parent defaults to Document_)
   *     &lt;string name="title"/&gt; &lt;int name="rank"/&gt; &lt;date name="issued"/&gt;
   *     &lt;markup name="text"/&gt; &lt;blob name="picture"/&gt; &lt;links name="related"/&gt;
   *   &lt;/type&gt;
   *   &lt;user name="editor"/&gt;
   *   &lt;folder name="news" published="true"&gt;          (type defaults to Folder_)
   *     &lt;document name="hello" type="Article" id="10" versions="2" checked-out="true" published="true"&gt;
   *       &lt;string name="title"&gt;Hello&lt;/string&gt;
   *       &lt;int name="rank"&gt;3&lt;/int&gt;
   *       &lt;date name="issued"&gt;2008-05-01T12:00:00Z&lt;/date&gt;
   *       &lt;markup name="text"&gt;&lt;div xmlns="..."&gt;...&lt;/div&gt;&lt;/markup&gt;
   *       &lt;blob name="picture" mime-type="text/plain"&gt;inline text&lt;/blob&gt;
   *         (or encoding="base64" with base64 text, or resource="path/in/classpath")
   *       &lt;links name="related"&gt;&lt;link path="/news/other"/&gt;&lt;link id="12"/&gt;&lt;/links&gt;
   *     &lt;/document&gt;
   *   &lt;/folder&gt;
   *   &lt;process-definition name="Publication"/&gt;
   *   &lt;process definition="Publication"&gt;&lt;task name="Approve" offered-to="editor other"/&gt;&lt;/process&gt;
   * &lt;/repository&gt;
   * </pre>
   * Folders and documents get the content number of their <code>id</code> attribute, or else the
   * next free number in document order, counting from 2 (the root folder is 1). A document gets
   * its properties in its first working version, which is checked in <code>versions</code> times
   * (default 1; 0 leaves it checked out); <code>checked-out="true"</code> then checks it out once
   * more. <code>published="true"</code> publishes it with its folders. The session user is the
   * member named by <code>user</code>, if given.
   *
   * @param contentFile the content file
   * @return the content repository of the new connection
   * @throws IOException if the file cannot be read
   * @throws IllegalArgumentException if the file is not a valid content file
   */
  public static ContentRepository load(Resource contentFile) throws IOException {
    CapConnection connection = new CapConnection();
    new ContentFileReader(connection).read(contentFile);
    return connection.getContentRepository();
  }

  public CapConnection getConnection() {
    return connection;
  }

  // --- contents --------------------------------------------------------------

  public Content getRoot() {
    return root;
  }

  /**
   * @param path an absolute path; "/" is the root folder
   * @return the content at that path, or null
   */
  public Content getChild(String path) {
    return root.getChild(path);
  }

  /**
   * @return the content with that id, also when deleted; null if the id names no content of
   *         this repository
   */
  public synchronized Content getContent(String id) {
    return IdHelper.isContentId(id) ? (Content)contents.get(Integer.valueOf(IdHelper.parseContentId(id))) : null;
  }

  /**
   * @return the checked in or working version with that id, or null
   */
  public Version getVersion(String id) {
    if (!IdHelper.isVersionId(id)) {
      return null;
    }
    Content content = getContent(IdHelper.formatContentId(IdHelper.parseVersionIdContent(id)));
    if (content == null) {
      return null;
    }
    int number = IdHelper.parseVersionIdVersion(id);
    List versions = content.getVersions();
    versions.add(content.getWorkingVersion());
    for (Iterator i = versions.iterator(); i.hasNext();) {
      Version version = (Version)i.next();
      if (version != null && version.getNumber() == number) {
        return version;
      }
    }
    return null;
  }

  /**
   * @return the reference to the blob named by a content blob id, or null if that content or
   *         blob does not exist
   */
  public CapBlobRef getBlobRef(String id) {
    if (!IdHelper.isContentBlobId(id)) {
      return null;
    }
    Content content = getContent(IdHelper.parseBlobIdContent(id));
    String property = IdHelper.parseBlobIdProperty(id);
    if (content == null) {
      return null;
    }
    PropertyDescriptor descriptor = content.getType().getDescriptor(property);
    return descriptor == null || !descriptor.getType().equals(PropertyDescriptor.BLOB) ? null : content.getBlobRef(property);
  }

  /**
   * Nothing needs to be fetched ahead in memory.
   *
   * @return the same contents in the same order
   */
  public Collection withPrefetch(Collection contents, String property, int depth) {
    return new ArrayList(contents);
  }

  /**
   * @return all contents ever created, deleted ones included, in id order
   */
  synchronized List getAllContents() {
    return new ArrayList(contents.values());
  }

  synchronized Content createContent(int number, Content parent, String name, ContentType type) {
    if (contents.containsKey(Integer.valueOf(number))) {
      throw new IllegalArgumentException("content number " + number + " is taken");
    }
    Content content = new Content(this, number, type, parent, name);
    parent.addChild(content);
    contents.put(Integer.valueOf(number), content);
    return content;
  }

  // --- types -----------------------------------------------------------------

  /**
   * @return the content type with that id, or null
   */
  public ContentType getContentType(String id) {
    return IdHelper.isContentTypeId(id) ? getContentTypeByName(IdHelper.parseContentTypeId(id)) : null;
  }

  /**
   * @return all content types, the built-in ones first
   */
  public synchronized Collection getContentTypes() {
    return new ArrayList(types.values());
  }

  synchronized ContentType getContentTypeByName(String name) {
    return (ContentType)types.get(name);
  }

  synchronized ContentType createContentType(String name, String parentName) {
    ContentType parent = null;
    if (parentName != null) {
      parent = getContentTypeByName(parentName);
      if (parent == null) {
        throw new IllegalArgumentException("unknown parent type " + parentName + " of " + name);
      }
    }
    if (types.containsKey(name)) {
      throw new IllegalArgumentException("duplicate content type " + name);
    }
    ContentType type = new ContentType(this, name, parent);
    types.put(name, type);
    return type;
  }

  // --- CapRepository -----------------------------------------------------------

  /**
   * Resolves content and version ids.
   */
  public CapObject getObject(String id) {
    return IdHelper.isVersionId(id) ? (CapObject)getVersion(id) : getContent(id);
  }

  /**
   * Resolves content type ids.
   */
  public CapType getType(String id) {
    return getContentType(id);
  }

  // --- services --------------------------------------------------------------

  public PublicationService getPublicationService() {
    return publicationService;
  }

  public QueryService getQueryService() {
    return queryService;
  }

  public SearchService getSearchService() {
    return searchService;
  }

  public WorkflowContentService getWorkflowContentService() {
    return workflowContentService;
  }

  /**
   * This repository is the content management server's, not a live server's.
   */
  public boolean isLiveServer() {
    return false;
  }

  public boolean isContentManagementServer() {
    return true;
  }

  public String toString() {
    return "ContentRepository[" + contents.size() + " contents]";
  }
}

/* Stand-in for the content server client API's Content (in-memory repository replacement). */
package com.coremedia.cap.content;

import com.coremedia.cap.common.Blob;
import com.coremedia.cap.common.CapBlobRef;
import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.common.IdHelper;
import com.coremedia.cotopaxi.common.ServerBlob;
import com.coremedia.dispatch.HasCustomType;
import com.coremedia.dispatch.Type;
import com.coremedia.xml.Markup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A folder or a document of a content repository. A document has the properties its content type
 * declares; they can be changed only while it is checked out. Checking in keeps the state as a new
 * version. A deleted content stays known by its id but is no longer in production: it has no
 * parent and no path. Deleting a content that is online only marks it as to be deleted; it is
 * removed when it is withdrawn.
 * <p>
 * Reading a property that the content type does not declare, or as another kind than declared,
 * throws a ContentException. Unset properties read as "", 0, null and an empty list.
 * <p>
 * The dispatch type of a content is the hierarchy of its content type.
 */
public class Content implements CapObject, HasCustomType {
  private final ContentRepository repository;
  private final int number;
  private final ContentType type;
  private final String name;
  private Content parent;
  private final Map children = new LinkedHashMap();
  private final Map properties = new HashMap();
  private final List versions = new ArrayList();
  private Version workingVersion;
  private int lastVersionNumber;
  private boolean toBeDeleted;
  private boolean inProduction = true;
  private Calendar modificationDate = Calendar.getInstance();

  Content(ContentRepository repository, int number, ContentType type, Content parent, String name) {
    this.repository = repository;
    this.number = number;
    this.type = type;
    this.parent = parent;
    this.name = name;
  }

  // --- identity and place --------------------------------------------------

  public String getId() {
    return IdHelper.formatContentId(number);
  }

  public ContentRepository getRepository() {
    return repository;
  }

  public ContentType getType() {
    return type;
  }

  public Type getCustomType() {
    return type.getDispatchType();
  }

  /**
   * @return the name, empty for the root folder
   */
  public String getName() {
    return name;
  }

  /**
   * @return the parent folder, or null for the root folder and deleted contents
   */
  public Content getParent() {
    synchronized (repository) {
      return parent;
    }
  }

  /**
   * @return the absolute path, "/" for the root folder, null for a deleted content
   */
  public String getPath() {
    List arcs = getPathArcs();
    if (arcs == null) {
      return null;
    }
    StringBuffer path = new StringBuffer();
    for (Iterator i = arcs.iterator(); i.hasNext();) {
      path.append('/').append(i.next());
    }
    return path.length() == 0 ? "/" : path.toString();
  }

  /**
   * @return the names from the top level folder down to this content, empty for the root folder,
   *         null for a deleted content
   */
  public List getPathArcs() {
    synchronized (repository) {
      if (!inProduction) {
        return null;
      }
      List arcs = new ArrayList();
      for (Content c = this; c.parent != null; c = c.parent) {
        arcs.add(0, c.name);
      }
      return arcs;
    }
  }

  public boolean isFolder() {
    return type.isSubtypeOf(ContentType.FOLDER);
  }

  public boolean isDocument() {
    return !isFolder();
  }

  public boolean isInProduction() {
    synchronized (repository) {
      return inProduction;
    }
  }

  /**
   * @return whether this content was deleted while online and waits for its withdrawal
   */
  public boolean isToBeDeleted() {
    synchronized (repository) {
      return toBeDeleted;
    }
  }

  // --- children ------------------------------------------------------------

  /**
   * @return the folders and documents in this folder, in the order they were created
   */
  public Set getChildren() {
    synchronized (repository) {
      return new LinkedHashSet(children.values());
    }
  }

  public Set getSubfolders() {
    Set result = getChildren();
    for (Iterator i = result.iterator(); i.hasNext();) {
      if (!((Content)i.next()).isFolder()) {
        i.remove();
      }
    }
    return result;
  }

  /**
   * @param path names separated by '/', relative to this content; empty names are skipped, so a
   *        leading '/' makes no difference
   * @return the content at that path, or null
   */
  public Content getChild(String path) {
    synchronized (repository) {
      Content result = this;
      String[] arcs = path.split("/");
      for (int i = 0; i < arcs.length && result != null; i++) {
        if (arcs[i].length() > 0) {
          result = (Content)result.children.get(arcs[i]);
        }
      }
      return result;
    }
  }

  void addChild(Content child) {
    if (!isFolder()) {
      throw new ContentException("not a folder", this);
    }
    if (child.name.length() == 0 || child.name.indexOf('/') >= 0) {
      throw new ContentException("invalid name '" + child.name + "'", this);
    }
    if (children.containsKey(child.name)) {
      throw new ContentException("name '" + child.name + "' is taken", this);
    }
    children.put(child.name, child);
  }

  // --- properties ----------------------------------------------------------

  public String getString(String property) {
    String value = (String)get(property, PropertyDescriptor.STRING);
    return value == null ? "" : value;
  }

  public int getInt(String property) {
    Integer value = (Integer)get(property, PropertyDescriptor.INTEGER);
    return value == null ? 0 : value.intValue();
  }

  /**
   * @return a copy of the date, or null if none is set
   */
  public Calendar getDate(String property) {
    Calendar value = (Calendar)get(property, PropertyDescriptor.DATE);
    return value == null ? null : (Calendar)value.clone();
  }

  /**
   * @return the markup, or null if none is set
   */
  public Markup getMarkup(String property) {
    return (Markup)get(property, PropertyDescriptor.MARKUP);
  }

  /**
   * @return the blob the property holds, or null
   */
  public Blob getBlob(String property) {
    return (Blob)get(property, PropertyDescriptor.BLOB);
  }

  /**
   * @return a reference to the blob property, or null if it holds no blob
   */
  public CapBlobRef getBlobRef(String property) {
    return getBlob(property) == null ? null : new CapBlobRef(this, property);
  }

  /**
   * @return the linked contents, in order
   */
  public List getLinks(String property) {
    List value = (List)get(property, PropertyDescriptor.LINKS);
    return value == null ? new ArrayList() : new ArrayList(value);
  }

  private Object get(String property, String kind) {
    descriptor(property, kind);
    synchronized (repository) {
      return properties.get(property);
    }
  }

  private PropertyDescriptor descriptor(String property, String kind) {
    PropertyDescriptor descriptor = type.getDescriptor(property);
    if (descriptor == null) {
      throw new ContentException("no property '" + property + "' in type " + type.getName(), this);
    }
    if (!descriptor.getType().equals(kind)) {
      throw new ContentException("property '" + property + "' holds " + descriptor.getType() + ", not " + kind, this);
    }
    return descriptor;
  }

  /**
   * Sets a property of a checked out document. Values by property type: String, Integer, Calendar,
   * Markup, Blob (stored as blob data of the repository) and a List of Contents of this
   * repository; null clears the property.
   */
  public void set(String property, Object value) {
    PropertyDescriptor descriptor = type.getDescriptor(property);
    if (descriptor == null) {
      throw new ContentException("no property '" + property + "' in type " + type.getName(), this);
    }
    Object stored = value == null ? null : convert(descriptor, value);
    synchronized (repository) {
      if (workingVersion == null) {
        throw new ContentException("not checked out", this);
      }
      properties.put(property, stored);
      workingVersion.touch();
      modificationDate = Calendar.getInstance();
    }
  }

  private Object convert(PropertyDescriptor descriptor, Object value) {
    String kind = descriptor.getType();
    if (kind.equals(PropertyDescriptor.STRING) && value instanceof String
        || kind.equals(PropertyDescriptor.INTEGER) && value instanceof Integer
        || kind.equals(PropertyDescriptor.MARKUP) && value instanceof Markup
        || kind.equals(PropertyDescriptor.BLOB) && value instanceof ServerBlob) {
      return value;
    }
    if (kind.equals(PropertyDescriptor.DATE) && value instanceof Calendar) {
      return ((Calendar)value).clone();
    }
    if (kind.equals(PropertyDescriptor.BLOB) && value instanceof Blob) {
      Blob blob = (Blob)value;
      return repository.getConnection().getBlobService().createBlob(blob.asBytes(), blob.getContentType());
    }
    if (kind.equals(PropertyDescriptor.LINKS) && value instanceof List) {
      List links = new ArrayList((List)value);
      for (Iterator i = links.iterator(); i.hasNext();) {
        Object link = i.next();
        if (!(link instanceof Content) || ((Content)link).getRepository() != repository) {
          throw new ContentException("not a content of this repository: " + link, this);
        }
      }
      return Collections.unmodifiableList(links);
    }
    throw new ContentException("property '" + descriptor.getName() + "' holds " + kind + ", cannot take " + value.getClass().getName(), this);
  }

  public Calendar getModificationDate() {
    synchronized (repository) {
      return (Calendar)modificationDate.clone();
    }
  }

  // --- versions ------------------------------------------------------------

  /**
   * @return the checked in versions, oldest first; the working version is not among them
   */
  public List getVersions() {
    synchronized (repository) {
      return new ArrayList(versions);
    }
  }

  /**
   * @return the working version of a checked out document, or null
   */
  public Version getWorkingVersion() {
    synchronized (repository) {
      return workingVersion;
    }
  }

  public boolean isCheckedOut() {
    return getWorkingVersion() != null;
  }

  /**
   * Starts a new working version of this document.
   *
   * @throws AlreadyCheckedOutException if it is checked out
   */
  public void checkOut() throws AlreadyCheckedOutException {
    synchronized (repository) {
      if (!isDocument() || !inProduction) {
        throw new ContentException("only documents in production can be checked out", this);
      }
      if (workingVersion != null) {
        throw new AlreadyCheckedOutException(this);
      }
      workingVersion = new Version(this, ++lastVersionNumber);
      modificationDate = Calendar.getInstance();
    }
  }

  /**
   * Makes the working version the newest checked in version.
   */
  public void checkIn() {
    synchronized (repository) {
      if (workingVersion == null) {
        throw new ContentException("not checked out", this);
      }
      workingVersion.touch();
      versions.add(workingVersion);
      workingVersion = null;
      modificationDate = Calendar.getInstance();
    }
  }

  boolean removeVersion(Version version) {
    return versions.remove(version);
  }

  // --- deletion ------------------------------------------------------------

  /**
   * Deletes this content, and the contents of a folder first. A content that is online, or a
   * folder that keeps such a content, is only marked as to be deleted.
   */
  public void delete() {
    synchronized (repository) {
      if (parent == null) {
        throw new ContentException(inProduction ? "cannot delete the root folder" : "already deleted", this);
      }
      for (Iterator i = getChildren().iterator(); i.hasNext();) {
        ((Content)i.next()).delete();
      }
      if (!children.isEmpty() || repository.getPublicationService().isPublished(this)) {
        toBeDeleted = true;
      } else {
        parent.children.remove(name);
        parent = null;
        inProduction = false;
        toBeDeleted = false;
      }
      modificationDate = Calendar.getInstance();
    }
  }

  // --- referrers -----------------------------------------------------------

  /**
   * @return the contents linking to this one in a link list property, in id order
   */
  public Set getReferrers() {
    return referrers(ContentType.CONTENT, null);
  }

  /**
   * @return the referrers of that content type or a subtype
   */
  public Set getReferrersWithType(String typeName) {
    return referrers(typeName, null);
  }

  /**
   * @return the referrers of that content type or a subtype that link to this content in the
   *         given property
   */
  public Set getReferrersWithDescriptor(String typeName, String property) {
    return referrers(typeName, property);
  }

  private Set referrers(String typeName, String onlyProperty) {
    Set result = new LinkedHashSet();
    for (Iterator i = repository.getAllContents().iterator(); i.hasNext();) {
      Content c = (Content)i.next();
      if (c.type.isSubtypeOf(typeName) && c.linksTo(this, onlyProperty)) {
        result.add(c);
      }
    }
    return result;
  }

  private boolean linksTo(Content target, String onlyProperty) {
    synchronized (repository) {
      for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry)i.next();
        if ((onlyProperty == null || onlyProperty.equals(e.getKey())) && e.getValue() instanceof List
            && ((List)e.getValue()).contains(target)) {
          return true;
        }
      }
      return false;
    }
  }

  public String toString() {
    return "Content[" + getId() + " " + (inProduction ? getPath() : name + " (deleted)") + "]";
  }
}

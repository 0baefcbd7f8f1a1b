/* Stand-in for the content server client API's IdHelper (in-memory repository replacement). */
package com.coremedia.cap.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats and parses the ids of the in-memory repository. Every id is a URI of the form
 * <code>coremedia:///cap/&lt;kind&gt;/...</code>:
 * <ul>
 * <li>content: <code>coremedia:///cap/content/42</code></li>
 * <li>version: <code>coremedia:///cap/version/42/3</code> (content number, version number)</li>
 * <li>content type: <code>coremedia:///cap/contenttype/Article</code></li>
 * <li>blob of a content property: <code>coremedia:///cap/blob/content/42/data</code></li>
 * <li>blob data: <code>coremedia:///cap/blob/data/7</code></li>
 * <li>member: <code>coremedia:///cap/user/5</code></li>
 * <li>process, task, process definition: <code>coremedia:///cap/process/1</code>,
 * <code>coremedia:///cap/task/2</code>, <code>coremedia:///cap/processdefinition/3</code></li>
 * </ul>
 * Numbers are written without leading zeros, so formatting a parsed id gives it back; numbers
 * above 999999999 are not used.
 */
public class IdHelper {
  private static final String PREFIX = "coremedia:///cap/";
  /** At most nine digits, so every number fits into an int. */
  private static final String NUMBER = "(0|[1-9][0-9]{0,8})";

  private static final Pattern CONTENT = Pattern.compile(Pattern.quote(PREFIX + "content/") + NUMBER);
  private static final Pattern VERSION = Pattern.compile(Pattern.quote(PREFIX + "version/") + NUMBER + "/" + NUMBER);
  private static final Pattern CONTENT_TYPE = Pattern.compile(Pattern.quote(PREFIX + "contenttype/") + "([^/]+)");
  private static final Pattern CONTENT_BLOB = Pattern.compile(Pattern.quote(PREFIX + "blob/content/") + NUMBER + "/(.+)");
  private static final Pattern BLOB_DATA = Pattern.compile(Pattern.quote(PREFIX + "blob/data/") + NUMBER);
  private static final Pattern MEMBER = Pattern.compile(Pattern.quote(PREFIX + "user/") + NUMBER);
  private static final Pattern PROCESS = Pattern.compile(Pattern.quote(PREFIX + "process/") + NUMBER);
  private static final Pattern TASK = Pattern.compile(Pattern.quote(PREFIX + "task/") + NUMBER);
  private static final Pattern PROCESS_DEFINITION = Pattern.compile(Pattern.quote(PREFIX + "processdefinition/") + NUMBER);

  private IdHelper() {
  }

  // --- contents ------------------------------------------------------------

  public static String formatContentId(int number) {
    return PREFIX + "content/" + number;
  }

  /**
   * Turns a content number given as a string into a content id. A string that already is a
   * content id is returned as it is. Any other string gives a string that is no content id, so
   * that a lookup with it finds nothing.
   */
  public static String formatContentId(String numberOrId) {
    return isContentId(numberOrId) ? numberOrId : PREFIX + "content/" + numberOrId;
  }

  public static int parseContentId(String id) {
    return number(CONTENT, "content", id, 1);
  }

  public static boolean isContentId(String id) {
    return matcher(CONTENT, id) != null;
  }

  // --- versions ------------------------------------------------------------

  public static String formatVersionId(int contentNumber, int versionNumber) {
    return PREFIX + "version/" + contentNumber + "/" + versionNumber;
  }

  public static int parseVersionIdContent(String id) {
    return number(VERSION, "version", id, 1);
  }

  public static int parseVersionIdVersion(String id) {
    return number(VERSION, "version", id, 2);
  }

  public static boolean isVersionId(String id) {
    return matcher(VERSION, id) != null;
  }

  // --- content types -------------------------------------------------------

  public static String formatContentTypeId(String name) {
    return PREFIX + "contenttype/" + name;
  }

  public static String parseContentTypeId(String id) {
    return match(CONTENT_TYPE, "content type", id).group(1);
  }

  public static boolean isContentTypeId(String id) {
    return matcher(CONTENT_TYPE, id) != null;
  }

  // --- blobs ---------------------------------------------------------------

  /**
   * @param contentId the id of the content holding the blob
   * @param property the name of the blob property
   */
  public static String formatBlobId(String contentId, String property) {
    return PREFIX + "blob/content/" + parseContentId(contentId) + "/" + property;
  }

  public static boolean isContentBlobId(String id) {
    return matcher(CONTENT_BLOB, id) != null;
  }

  /**
   * @return the id of the content that holds the blob of a content blob id
   */
  public static String parseBlobIdContent(String id) {
    return formatContentId(number(CONTENT_BLOB, "content blob", id, 1));
  }

  /**
   * @return the property name of a content blob id
   */
  public static String parseBlobIdProperty(String id) {
    return match(CONTENT_BLOB, "content blob", id).group(2);
  }

  public static String formatBlobDataId(int number) {
    return PREFIX + "blob/data/" + number;
  }

  public static int parseBlobDataId(String id) {
    return number(BLOB_DATA, "blob data", id, 1);
  }

  // --- members and workflow --------------------------------------------------

  public static String formatMemberId(int number) {
    return PREFIX + "user/" + number;
  }

  public static int parseMemberId(String id) {
    return number(MEMBER, "member", id, 1);
  }

  public static boolean isMemberId(String id) {
    return matcher(MEMBER, id) != null;
  }

  public static String formatProcessId(int number) {
    return PREFIX + "process/" + number;
  }

  public static int parseProcessId(String id) {
    return number(PROCESS, "process", id, 1);
  }

  public static boolean isProcessId(String id) {
    return matcher(PROCESS, id) != null;
  }

  public static String formatTaskId(int number) {
    return PREFIX + "task/" + number;
  }

  public static int parseTaskId(String id) {
    return number(TASK, "task", id, 1);
  }

  public static boolean isTaskId(String id) {
    return matcher(TASK, id) != null;
  }

  public static String formatProcessDefinitionId(int number) {
    return PREFIX + "processdefinition/" + number;
  }

  public static int parseProcessDefinitionId(String id) {
    return number(PROCESS_DEFINITION, "process definition", id, 1);
  }

  public static boolean isProcessDefinitionId(String id) {
    return matcher(PROCESS_DEFINITION, id) != null;
  }

  /**
   * Process definitions are the only workflow object definitions of the in-memory repository.
   */
  public static boolean isWorkflowObjectDefinitionId(String id) {
    return isProcessDefinitionId(id);
  }

  /**
   * @return whether the id names a content, a version, a process or a task
   */
  public static boolean isAnObjectId(String id) {
    return isContentId(id) || isVersionId(id) || isProcessId(id) || isTaskId(id);
  }

  // --- helpers -------------------------------------------------------------

  private static Matcher match(Pattern pattern, String kind, String id) {
    Matcher m = matcher(pattern, id);
    if (m == null) {
      throw new InvalidIdException(kind, id);
    }
    return m;
  }

  private static int number(Pattern pattern, String kind, String id, int group) {
    return Integer.parseInt(match(pattern, kind, id).group(group));
  }

  private static Matcher matcher(Pattern pattern, String id) {
    if (id == null) {
      return null;
    }
    Matcher m = pattern.matcher(id);
    return m.matches() ? m : null;
  }
}

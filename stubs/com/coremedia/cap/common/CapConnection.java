/* Stand-in for the content server client API's connection (in-memory repository replacement). */
package com.coremedia.cap.common;

import com.coremedia.cap.content.ContentRepository;
import com.coremedia.cap.user.Member;
import com.coremedia.cap.user.UserRepository;
import com.coremedia.cap.workflow.WorkflowRepository;

/**
 * A session with the in-memory repositories: content, users, workflow and blobs, held for one
 * logged in user. Made by {@link ContentRepository#load}.
 */
public class CapConnection {
  private final BlobService blobService = new BlobService();
  private final UserRepository userRepository = new UserRepository();
  private final ContentRepository contentRepository = new ContentRepository(this);
  private final WorkflowRepository workflowRepository = new WorkflowRepository(this);
  private Member user;

  public ContentRepository getContentRepository() {
    return contentRepository;
  }

  public WorkflowRepository getWorkflowRepository() {
    return workflowRepository;
  }

  public UserRepository getUserRepository() {
    return userRepository;
  }

  public BlobService getBlobService() {
    return blobService;
  }

  /**
   * @return the logged in user, or null when the session has none
   */
  public Member getUser() {
    return user;
  }

  public void setUser(Member user) {
    this.user = user;
  }
}

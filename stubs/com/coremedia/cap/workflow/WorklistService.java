/* Stand-in for the content server client API's WorklistService (in-memory repository replacement). */
package com.coremedia.cap.workflow;

import com.coremedia.cap.user.Member;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The work list of the logged in user.
 */
public class WorklistService {
  private final WorkflowRepository repository;

  WorklistService(WorkflowRepository repository) {
    this.repository = repository;
  }

  /**
   * @return the tasks offered to the logged in user, oldest first; empty without a user
   */
  public Set getTasksOffered() {
    Member user = repository.getConnection().getUser();
    Set result = new LinkedHashSet();
    for (Iterator i = repository.getTasks().iterator(); i.hasNext();) {
      Task task = (Task)i.next();
      if (user != null && task.isOfferedTo(user)) {
        result.add(task);
      }
    }
    return result;
  }
}

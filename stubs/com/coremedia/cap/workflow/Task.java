/* Stand-in for the content server client API's workflow Task (in-memory repository replacement). */
package com.coremedia.cap.workflow;

import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.user.Member;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A task of a workflow process, offered to some members.
 */
public class Task implements CapObject {
  private final WorkflowRepository repository;
  private final String id;
  private final String name;
  private final Process process;
  private final Set offeredTo;

  Task(WorkflowRepository repository, String id, String name, Process process, Collection offeredTo) {
    this.repository = repository;
    this.id = id;
    this.name = name;
    this.process = process;
    this.offeredTo = new HashSet(offeredTo);
  }

  public String getId() {
    return id;
  }

  public WorkflowRepository getRepository() {
    return repository;
  }

  boolean isOfferedTo(Member member) {
    return offeredTo.contains(member);
  }

  public String toString() {
    return "Task[" + id + ", " + name + " of " + process + "]";
  }
}

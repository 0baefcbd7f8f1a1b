/* Stand-in for the content server client API's ProcessDefinition (in-memory repository replacement). */
package com.coremedia.cap.workflow;

import com.coremedia.cap.common.CapType;

/**
 * The type of workflow processes, known by its name.
 */
public class ProcessDefinition implements CapType {
  private final WorkflowRepository repository;
  private final String id;
  private final String name;

  ProcessDefinition(WorkflowRepository repository, String id, String name) {
    this.repository = repository;
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public WorkflowRepository getRepository() {
    return repository;
  }

  public String toString() {
    return "ProcessDefinition[" + id + ", " + name + "]";
  }
}

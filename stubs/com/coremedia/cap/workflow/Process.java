/* Stand-in for the content server client API's workflow Process (in-memory repository replacement). */
package com.coremedia.cap.workflow;

import com.coremedia.cap.common.CapObject;

/**
 * A running workflow process of some definition.
 */
public class Process implements CapObject {
  private final WorkflowRepository repository;
  private final String id;
  private final ProcessDefinition definition;

  Process(WorkflowRepository repository, String id, ProcessDefinition definition) {
    this.repository = repository;
    this.id = id;
    this.definition = definition;
  }

  public String getId() {
    return id;
  }

  public WorkflowRepository getRepository() {
    return repository;
  }

  public String toString() {
    return "Process[" + id + ", " + definition.getName() + "]";
  }
}

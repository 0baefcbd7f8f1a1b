/* Stand-in for the content server client API's WorkflowRepository (in-memory repository replacement). */
package com.coremedia.cap.workflow;

import com.coremedia.cap.common.CapConnection;
import com.coremedia.cap.common.CapObject;
import com.coremedia.cap.common.CapRepository;
import com.coremedia.cap.common.CapType;
import com.coremedia.cap.common.IdHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds process definitions, processes and tasks, each kind numbered from 1 in the order of
 * creation.
 */
public class WorkflowRepository implements CapRepository {
  private final CapConnection connection;
  private final List definitions = new ArrayList();
  private final List processes = new ArrayList();
  private final List tasks = new ArrayList();
  private final WorklistService worklistService = new WorklistService(this);

  public WorkflowRepository(CapConnection connection) {
    this.connection = connection;
  }

  public CapConnection getConnection() {
    return connection;
  }

  public WorklistService getWorklistService() {
    return worklistService;
  }

  // --- creation --------------------------------------------------------------

  /**
   * @throws IllegalArgumentException if a definition of that name exists
   */
  public synchronized ProcessDefinition createProcessDefinition(String name) {
    if (getProcessDefinitionByName(name) != null) {
      throw new IllegalArgumentException("duplicate process definition " + name);
    }
    ProcessDefinition definition = new ProcessDefinition(this, IdHelper.formatProcessDefinitionId(definitions.size() + 1), name);
    definitions.add(definition);
    return definition;
  }

  public synchronized Process createProcess(ProcessDefinition definition) {
    Process process = new Process(this, IdHelper.formatProcessId(processes.size() + 1), definition);
    processes.add(process);
    return process;
  }

  /**
   * @param offeredTo the members the task is offered to
   */
  public synchronized Task createTask(Process process, String name, Collection offeredTo) {
    Task task = new Task(this, IdHelper.formatTaskId(tasks.size() + 1), name, process, offeredTo);
    tasks.add(task);
    return task;
  }

  // --- lookup ----------------------------------------------------------------

  /**
   * @return the definition with that name, or null
   */
  public synchronized ProcessDefinition getProcessDefinitionByName(String name) {
    for (int i = 0; i < definitions.size(); i++) {
      ProcessDefinition definition = (ProcessDefinition)definitions.get(i);
      if (definition.getName().equals(name)) {
        return definition;
      }
    }
    return null;
  }

  /**
   * @return the definition with that id, or null if the id names none of this repository
   */
  public synchronized ProcessDefinition getProcessDefinition(String id) {
    return IdHelper.isProcessDefinitionId(id) ? (ProcessDefinition)numbered(definitions, IdHelper.parseProcessDefinitionId(id)) : null;
  }

  public synchronized Process getProcess(String id) {
    return IdHelper.isProcessId(id) ? (Process)numbered(processes, IdHelper.parseProcessId(id)) : null;
  }

  public synchronized Task getTask(String id) {
    return IdHelper.isTaskId(id) ? (Task)numbered(tasks, IdHelper.parseTaskId(id)) : null;
  }

  synchronized List getTasks() {
    return new ArrayList(tasks);
  }

  /**
   * Resolves process and task ids.
   */
  public CapObject getObject(String id) {
    return IdHelper.isProcessId(id) ? (CapObject)getProcess(id) : getTask(id);
  }

  /**
   * Resolves process definition ids.
   */
  public CapType getType(String id) {
    return getProcessDefinition(id);
  }

  private static Object numbered(List list, int number) {
    return number >= 1 && number <= list.size() ? list.get(number - 1) : null;
  }
}

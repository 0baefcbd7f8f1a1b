package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.workflow.Task;
import com.coremedia.cap.workflow.WorkflowRepository;

/**
 * An {@link IdScheme} dealing with {@link Task}s.
 */
public class TaskIdScheme implements IdScheme {
  /**
   * Only schemes holding the same repository as a task's own will hand out its id.
   */
  private WorkflowRepository repository;

  /**
   * @param repository the repository this scheme is defined for.
   */
  public TaskIdScheme(final WorkflowRepository repository) {
    this.repository = repository;
  }

  public TaskIdScheme() {
  }

  /**
   * @return the repository that this scheme is defined on.
   */
  public WorkflowRepository getRepository() {
    return repository;
  }

  /**
   * @param repository the repository that this scheme is defined on.
   */
  public void setRepository(final WorkflowRepository repository) {
    this.repository = repository;
  }

  public String getId(final Object objectToConvert) {
    if (!(objectToConvert instanceof Task)) {
      return CANNOT_HANDLE;
    }

    Task task = (Task)objectToConvert;
    // Tasks from another workflow repository yield CANNOT_HANDLE, even if they are of the right
    // type.
    if (!task.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }

    return task.getId();
  }

  public Object parseId(final String id) {
    // Strings that are not task ids are left to other schemes. The repository must be set by
    // constructor or setter before parsing.
    if (!IdHelper.isTaskId(id)) {
      return CANNOT_HANDLE;
    }

    Object result = repository.getTask(id);
    return result == null ? DOES_NOT_EXIST : result;
  }

}

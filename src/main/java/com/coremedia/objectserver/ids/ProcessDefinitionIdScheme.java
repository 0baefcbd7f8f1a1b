package com.coremedia.objectserver.ids;

import com.coremedia.cap.common.IdHelper;
import com.coremedia.cap.workflow.ProcessDefinition;
import com.coremedia.cap.workflow.WorkflowRepository;

/**
 * An {@link IdScheme} dealing with {@link com.coremedia.cap.workflow.ProcessDefinition}s.
 */
public class ProcessDefinitionIdScheme implements IdScheme {
  /**
   * Only schemes holding the same repository as a definition's own will hand out its id.
   */
  private WorkflowRepository repository;

  /**
   * @param repository the repository this scheme is defined for.
   */
  public ProcessDefinitionIdScheme(final WorkflowRepository repository) {
    this.repository = repository;
  }

  public ProcessDefinitionIdScheme() {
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
    if (!(objectToConvert instanceof ProcessDefinition)) {
      return CANNOT_HANDLE;
    }

    ProcessDefinition process = (ProcessDefinition)objectToConvert;
    // Process definitions from another workflow repository yield CANNOT_HANDLE, even if they are
    // of the right type.
    if (!process.getRepository().equals(repository)) {
      return CANNOT_HANDLE;
    }

    return process.getId();
  }

  public Object parseId(final String id) {
    // Strings that are not process definition ids are left to other schemes. The repository must
    // be set by constructor or setter before parsing.
    if (!IdHelper.isProcessDefinitionId(id)) {
      return CANNOT_HANDLE;
    }

    Object result = repository.getProcessDefinition(id);
    return result == null ? DOES_NOT_EXIST : result;
  }

}

/* Stand-in for the content server client API's WorkflowContentService (in-memory repository replacement). */
package com.coremedia.cap.workflow;

/**
 * The workflow view of contents. The project only hands it on, so it offers no operations here.
 */
public class WorkflowContentService {
}

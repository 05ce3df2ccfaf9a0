package VelnoRen;

/** Runs the steps of a workflow; each step answers with a Result. */
public interface WorkflowRunner {
  /**
   * Declares no members; a step's answer is just an instance.
   */
  class Result {
  }
}

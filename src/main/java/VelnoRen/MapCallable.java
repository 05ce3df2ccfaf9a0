/*
 * Callback that runs with a raw Map of parameters and returns a WorkflowRunner.Result.
 */
package VelnoRen;

import java.util.Map;

public interface MapCallable {
  WorkflowRunner.Result execute(Map paramMap) throws Exception;
}

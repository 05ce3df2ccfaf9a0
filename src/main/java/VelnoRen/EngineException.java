/*
 * An engine error with a status code; the message-only form uses code 0.
 */
package VelnoRen;

public class EngineException extends StatusException {
  public EngineException(String message) {
    super(0, message);
  }

  public EngineException(int code, String message) {
    super(code, message);
  }
}

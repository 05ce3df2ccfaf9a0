/*
 * Wraps any exception as a StatusException with code 0.
 */
package VelnoRen;

public class ConnectorException extends StatusException {
  public ConnectorException(Exception cause) {
    // String.valueOf turns a null message into the text "null".
    super(cause, 0, String.valueOf(cause.getMessage()));
  }
}

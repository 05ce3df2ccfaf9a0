/*
 * Reports packet errors with status code 0; a wrapped exception gives its message, or its toString
 * when the message is null.
 */
package VelnoRen;

public class PacketException extends StatusException {
  public PacketException(String message) {
    super(0, message);
  }

  public PacketException(Exception cause) {
    super(cause, 0, describe(cause));
  }

  public static String describe(Exception e) {
    return e.getMessage() == null ? e.toString() : e.getMessage();
  }
}

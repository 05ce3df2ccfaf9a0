/*
 * A StatusException for authentication failures, carrying a status code and message.
 */
package VelnoRen;

public class AuthException extends StatusException {
  public AuthException(int code, String message) {
    super(code, message);
  }
}

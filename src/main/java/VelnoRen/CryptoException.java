/*
 * A StatusException carrying a code and message, with or without a cause.
 */
package VelnoRen;

public class CryptoException extends StatusException {
  public CryptoException(int code, String message) {
    super(code, message);
  }

  public CryptoException(Throwable cause, int code, String message) {
    super(cause, code, message);
  }
}

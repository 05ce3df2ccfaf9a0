/*
 * A StatusException carrying a numeric status code and a message.
 */
package VelnoRen;

public class CodecException extends StatusException {
  public CodecException(int code, String message) {
    super(code, message);
  }
}

package VelnoRen;

/** An error with a numeric code; the other coded errors of the library extend it. */
public class StatusException extends RuntimeException {
  /**
   * Fixed at construction; the message carries the text.
   */
  public final int code;

  public StatusException(int code, String message) {
    super(message);
    this.code = code;
  }

  public StatusException(Throwable cause, int code, String message) {
    super(message, cause);
    this.code = code;
  }
}

package VelnoRen;

public final class ErrorUtils {
  private ErrorUtils() {
  }

  /** An error with the message, caused by e. */
  public static ReportException withMessage(Exception e, ErrorMessage message) {
    return new ReportException(message.text, e);
  }

  public static RuntimeException wrap(Exception e) {
    // An unchecked wrapper that keeps e as the cause and its message as its own.
    return new IllegalStateException(e.getMessage(), e);
  }
}

package VelnoRen;

/** A query that cannot be run as written; the factories fill {0}-style arguments into the text. */
public class QueryException extends ReportException {
  public QueryException(String message) {
    super(message);
  }

  public QueryException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Fills {0}-style arguments through StringUtils.format. Use the raw overload or of when the text
   * itself may hold braces.
   */
  public static ReportException create(String message, Object... args) {
    return new QueryException(StringUtils.format(message, args));
  }

  /** With raw set, the message is taken as written, without filling arguments. */
  public static ReportException create(boolean raw, String message, Object... args) {
    // With raw set, the arguments are dropped and any braces in the message stay as written.
    return raw ? new QueryException(message) : create(message, args);
  }

  public static ReportException formatted(String message, Object... args) {
    return create(message, args);
  }

  public static ReportException withArgs(String message, Object... args) {
    return create(message, args);
  }

  public static ReportException of(String message) {
    return new QueryException(message);
  }

  public static ReportException missingSetting(String message) {
    return new QueryException(message);
  }

  /**
   * Keeps the cause so the underlying failure stays attached.
   */
  public static ReportException wrap(Throwable cause, String message, Object... args) {
    return new QueryException(StringUtils.format(message, args), cause);
  }
}

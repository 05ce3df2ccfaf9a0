package VelnoRen;

/** The engine's checked error: what a query, report or procedure step can fail with. */
public class ReportException extends Exception {
  /**
   * Carries a message only; the other constructor also keeps the cause.
   */
  public ReportException(String message) {
    super(message);
  }

  public ReportException(String message, Throwable cause) {
    super(message, cause);
  }
}

package VelnoRen;

/** Makes the engine's error from an ErrorInfo; the message is taken as written. */
public final class ExceptionBuilder {
  private ExceptionBuilder() {
  }

  /**
   * A new exception on each call, with no cause attached.
   */
  public static ReportException build(ErrorInfo info) {
    return new ReportException(info.message);
  }
}

package VelnoRen;

/** Wraps other errors as the engine's. */
public final class ExceptionUtil {
  private ExceptionUtil() {
  }

  public static ReportException wrap(Throwable e) {
    // A ReportException passes through as is, so it is never wrapped twice.
    return e instanceof ReportException ? (ReportException) e : new ReportException(StringUtils.getMessage(e), e);
  }
}

package VelnoRen;

/** Turns other errors into the engine's. */
public final class ErrorMapper {
  private ErrorMapper() {
  }

  public static ReportException toError(FormatterException e, int code) {
    // The code goes in parentheses at the end: message bad with code 42 gives "bad (42)".
    return new QueryException(StringUtils.getMessage(e) + " (" + code + ")", e);
  }
}

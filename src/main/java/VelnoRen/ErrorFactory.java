package VelnoRen;

/** Builds the engine's errors from {0}-style message text. */
public class ErrorFactory {
  public static ReportException create(ErrorCategory category, String message, Object... args) {
    return new ReportException(StringUtils.format(message, args));
  }

  /** The function's name, when given, leads the message. */
  public static ReportException create(String functionName, String message, Object... args) {
    String text = StringUtils.format(message, args);
    // An empty name leaves just the text: name LEFT with text x gives "LEFT: x".
    return new ReportException(StringUtils.isEmpty(functionName) ? text : functionName + ": " + text);
  }
}

package VelnoRen;

/** A result formatter's error, with its code. */
public class FormatterException extends ReportException {
  private final int code;

  public FormatterException(String message, int code) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

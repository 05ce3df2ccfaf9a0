package VelnoRen;

/** A parameter handler found the query lacks something; the detail says what. */
public class HandlerException extends ReportException {
  public HandlerException(String message) {
    super(message);
  }

  /**
   * The same text as getMessage.
   */
  public String getDetail() {
    return getMessage();
  }
}

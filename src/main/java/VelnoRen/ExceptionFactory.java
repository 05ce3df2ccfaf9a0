/*
 * Adds to ErrorFactory an error that wraps any cause and takes its message.
 */
package VelnoRen;

class ExceptionFactory extends ErrorFactory {
  public static ReportException wrap(Throwable cause) {
    return new ReportException(StringUtils.getMessage(cause), cause);
  }
}

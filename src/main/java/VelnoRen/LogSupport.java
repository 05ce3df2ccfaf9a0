/*
 * Builds a RequestLog for a request from its session's query log.
 */
package VelnoRen;

public final class LogSupport {
  private LogSupport() {
  }

  public static RequestLog logFor(QueryRequest request) {
    return new RequestLog(QueryLog.forSession(request.getSession()), request);
  }
}

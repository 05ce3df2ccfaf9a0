/*
 * Writes the caller's message, a space and the request's query to the session's QueryLog under
 * COMMENTS.
 */
package VelnoRen;

/** The log of a request's session. */
public class RequestLog {
  private final QueryLog log;
  final QueryRequest request;

  RequestLog(QueryLog log, QueryRequest request) {
    this.log = log;
    this.request = request;
  }

  public void log(QueryRequest request, String message) {
    log.log(message + " " + request.getQuery(), LogCategory.COMMENTS);
  }
}

package VelnoRen;

/** A statement to run for a session. */
public class QueryRequest {
  private final ConnectionSession session;
  private final ParsedStatement query;

  public QueryRequest(ConnectionSession session, ParsedStatement query) {
    this.session = session;
    this.query = query;
  }

  public ConnectionSession getSession() {
    return session;
  }

  public ParsedStatement getQuery() {
    return query;
  }
}

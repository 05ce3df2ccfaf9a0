package VelnoRen;

/**
 * A statement to run for a session. Providers change the query in place, so the source query is the
 * same statement.
 */
public class QueryRequest {
  private final ConnectionSession session;
  private final ParsedStatement query;
  private final ParsedStatement sourceQuery;

  public QueryRequest(ConnectionSession session, ParsedStatement query) {
    this.session = session;
    this.query = query;
    // The source query is the same object as the query, so a provider's changes in place show
    // through both getters.
    this.sourceQuery = query;
  }

  public ConnectionSession getSession() {
    return session;
  }

  public ParsedStatement getQuery() {
    return query;
  }

  public ParsedStatement getSourceQuery() {
    return sourceQuery;
  }
}

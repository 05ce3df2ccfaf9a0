package VelnoRen;

/**
 * A statement to run for a session: the query as the provider left it, and the source query as the
 * user wrote it.
 */
public class QueryRequest {
  private final ConnectionSession session;
  private final ParsedStatement query;
  private final ParsedStatement sourceQuery;

  public QueryRequest(ConnectionSession session, ParsedStatement query) {
    this(session, query, query);
  }

  public QueryRequest(ConnectionSession session, ParsedStatement query, ParsedStatement sourceQuery) {
    this.session = session;
    this.query = query;
    this.sourceQuery = sourceQuery;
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

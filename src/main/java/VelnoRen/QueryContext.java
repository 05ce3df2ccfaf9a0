package VelnoRen;

/** A SELECT being run for a session: its clauses, as the builders and ORDER BY stages ask for them. */
public class QueryContext {
  private final ConnectionSession session;
  private final QuerySpecification query;

  public QueryContext(ConnectionSession session, QuerySpecification query) {
    this.session = session;
    this.query = query;
  }

  public ConnectionSession getSession() {
    return session;
  }

  /** The clause's value (WHERE condition, LIMIT count), or null when the query has none. */
  public Object getClause(ClauseType type) {
    // A context without a query answers null for every clause.
    if (query == null)
      return null;
    switch (type) {
      case Where: return query.getWhere();
      case Having: return query.getHaving();
      case Limit: return query.getLimit();
      // Any other clause type gives null.
      default: return null;
    }
  }
}

package VelnoRen;

/** The query block an ORDER BY item is resolved in. */
public class Scope {
  private final QuerySpecification query;

  public Scope(QuerySpecification query) {
    this.query = query;
  }

  public QuerySpecification getQuery() {
    return query;
  }
}

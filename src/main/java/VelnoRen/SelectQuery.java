package VelnoRen;

/** Another name of QuerySpecification; the parser makes these. */
public class SelectQuery extends SqlSelect {
  public SelectQuery(QueryOptions options) {
    // Holds the caller's options object itself, so the parser's queries all share the statement's
    // options.
    this.options = options;
  }
}

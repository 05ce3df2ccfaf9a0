package VelnoRen;

/** Gives the SELECT of a statement as it is to run, inside its parent query's context. */
public class SelectBuilder {
  protected final QueryContext parent;

  public SelectBuilder(QueryContext parent) {
    this.parent = parent;
  }

  public QueryExpression build(ParsedStatement statement) throws Exception {
    return build(parent, statement);
  }

  /**
   * Subclasses may override this. Here parent is ignored and the parsed query comes back
   * unchanged.
   */
  protected QueryExpression build(QueryContext parent, ParsedStatement statement) throws Exception {
    return statement.getQuery();
  }
}

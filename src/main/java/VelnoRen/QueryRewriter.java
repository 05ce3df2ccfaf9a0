package VelnoRen;

/** Rewrites a query before it runs; the base keeps it as it is. */
public class QueryRewriter {
  protected Object context;

  /**
   * Overrides return the query to run; the base hands back the same one.
   */
  protected SqlQuery rewriteQuery(SqlQuery query) throws Exception {
    return query;
  }

  protected SqlNode rewriteResult(SqlNode result) throws Exception {
    return result;
  }
}

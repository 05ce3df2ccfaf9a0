package VelnoRen;

/** One rewrite of a query: whether it applies, and the rewritten node. */
public interface RewriteRule {
  boolean matches(SqlQuery query);

  /**
   * Gives the rewritten node for the query; it may throw any exception.
   */
  SqlNode apply(SqlQuery query) throws Exception;
}

package VelnoRen;

/** A rewrite rule that also reads the rewriter's context. */
public interface ContextRewriteRule extends RewriteRule {
  /**
   * Matching and applying both receive the MatchContext along with the query.
   */
  boolean matches(SqlQuery query, MatchContext match) throws Exception;

  SqlNode apply(SqlQuery query, MatchContext match) throws Exception;
}

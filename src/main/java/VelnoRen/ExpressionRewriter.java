package VelnoRen;

/** Rewrites select-list expressions the client can't evaluate as written. */
public interface ExpressionRewriter {
  /**
   * Gives the replacement for the expression; canRewrite says whether this rewriter applies.
   */
  QueryValue rewrite(NamedExpression value) throws Exception;

  boolean canRewrite(NamedExpression value);
}

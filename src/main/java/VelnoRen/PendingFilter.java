package VelnoRen;

/** A part of a query the client does: an expression and the clause it belongs to. */
public class PendingFilter {
  private final Object expression;
  private final ClauseType clause;

  public PendingFilter(Object expression, ClauseType clause) {
    this.expression = expression;
    this.clause = clause;
  }

  public Object getExpression() {
    return expression;
  }

  public ClauseType getClause() {
    return clause;
  }
}

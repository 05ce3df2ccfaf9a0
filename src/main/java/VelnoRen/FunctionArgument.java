package VelnoRen;

/** An argument of a function node: an expression of the parse tree, evaluated over the current row. */
public class FunctionArgument implements QueryHandler {
  private final QueryValue value;

  public FunctionArgument(QueryValue value) {
    this.value = value;
  }

  @Override
  public Object execute(ParsedQuery query, QueryResult result) throws Exception {
    // The value is evaluated against the query; the result passed in is not used.
    return query.evaluate(value);
  }

  @Override
  public CompiledQuery compile(ParsedQuery query) throws Exception {
    // Compiling gives the value's type.
    return query.typeOf(value);
  }

  @Override
  public QueryPlan buildPlan(ParsedQuery query) {
    // The plan shows the expression's text.
    return new QueryPlan(value.toString());
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  public ExpressionType getExpressionType(EvaluationContext context) throws Exception {
    return context.typeOf(value);
  }
}

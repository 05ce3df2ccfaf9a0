/*
 * Evaluates function-node values against one row at a time: callers set row, then evaluate and
 * typeOf hand the work to the query's evaluator.
 */
package VelnoRen;

/** The context function nodes are evaluated in: the query's evaluator and its current row. */
public class ExecutionContext implements EvaluationContext, EvalContext {
  private final QueryEvaluator evaluator;
  private final ConnectionDetails settings;
  /**
   * Package-visible and mutable; evaluate reads whatever row is set at the moment of the call, and
   * it is null until set.
   */
  Object[] row;

  public ExecutionContext(QueryEvaluator evaluator, ConnectionDetails settings) {
    this.evaluator = evaluator;
    this.settings = settings;
  }

  @Override
  public ValueConverter getConverter() {
    return ValueConverter.INSTANCE;
  }

  @Override
  public ConnectionDetails getSettings() {
    return settings;
  }

  @Override
  public Object evaluate(QueryValue value) throws Exception {
    return evaluator.evaluate(value, row);
  }

  @Override
  public ExpressionType typeOf(QueryValue value) throws Exception {
    return ExpressionType.of(evaluator.typeOf(value));
  }
}

/*
 * Evaluates a function node by casting the context and row to narrower types and calling compute
 * with the context alone; its type is the first argument's type.
 */
package VelnoRen;

import java.util.List;

/** A function node whose arguments are FunctionArguments (ABS). */
public abstract class SqlFunction extends FunctionExpression {
  public SqlFunction(FunctionCall parent, String name, List<FunctionArgument> arguments) {
    super(parent, name, arguments);
  }

  @Override
  public Object evaluate(ExecutionContext context, Row row) throws Exception {
    // The row is passed on, but the overload below ignores it, so only compute(context) decides
    // the result.
    return evaluate((EvaluationContext) context, (ResultType) row);
  }

  public Object evaluate(EvaluationContext context, ResultType row) throws Exception {
    return compute(context);
  }

  @Override
  public ColumnType resolveModResult(ExecutionContext context) throws Exception {
    return getExpressionType(context);
  }

  public ExpressionType getExpressionType(EvaluationContext context) throws Exception {
    return getArgument(0).getExpressionType(context);
  }

  @Override
  public FunctionArgument getArgument(int index) {
    return (FunctionArgument) super.getArgument(index);
  }
}

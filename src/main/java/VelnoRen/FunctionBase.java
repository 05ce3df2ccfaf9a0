package VelnoRen;

import java.util.List;

/**
 * Base of the function nodes named with a Dialect (ISNULL), and of the string functions, which use
 * only its no-argument constructor.
 */
public class FunctionBase extends FunctionExpression {
  public FunctionBase() {
  }

  public FunctionBase(Dialect dialect, String name, List<QueryHandler> arguments) {
    super(dialect, name, arguments);
  }

  @Override
  public Object evaluate(ExecutionContext context, Row row) throws Exception {
    // The casts assume EvalContext and ExecContext; any other context or row throws
    // ClassCastException.
    return evaluate((EvalContext) context, (ExecContext) row);
  }

  public Object evaluate(EvalContext context, ExecContext row) throws Exception {
    // The row is not used; arguments are evaluated against the context.
    return compute(context);
  }

  @Override
  public ColumnType resolveModResult(ExecutionContext context) throws Exception {
    return resolveOperand(context);
  }

  public Operand resolveOperand(EvalContext context) throws Exception {
    // The type is that of the first argument. With no arguments this throws
    // IndexOutOfBoundsException.
    return getArgument(0).compile(context);
  }
}

/*
 * Builds and evaluates the client-side ABS, ISNULL and MOD nodes. create checks the argument count
 * for the name and wraps each argument in a FunctionArgument. compute runs every argument against
 * the context, then applies the function by name, using BigDecimal for arithmetic.
 */
package VelnoRen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A function of the select list or WHERE evaluated on the client: ABS, ISNULL or MOD. The generic
 * evaluation computes the function from its arguments; its result type is that of the first argument.
 */
public class FunctionExpression {
  private final String name;
  private final List<? extends QueryHandler> arguments;

  protected FunctionExpression() {
    this(null, null, new ArrayList<QueryHandler>());
  }

  public FunctionExpression(Dialect parent, String name, List<? extends QueryHandler> arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  /** The node of a call of ABS, ISNULL or MOD, or null for another function. */
  static FunctionExpression create(FunctionCall call) throws ReportException {
    String name = call.getName().toUpperCase();
    // ABS takes one argument and ISNULL and MOD take two; -1 marks a name this class does not
    // handle.
    int count = name.equals("ABS") ? 1 : name.equals("ISNULL") || name.equals("MOD") ? 2 : -1;
    if (count < 0)
      return null;
    // A wrong argument count raises an error instead of returning null.
    if (call.getArguments().size() != count)
      throw ErrorFactory.create(ErrorCategory.SQL, "Invalid {0} expression.", name);
    List<FunctionArgument> args = new ArrayList<FunctionArgument>();
    for (QueryValue v : call.getArguments())
      args.add(new FunctionArgument(v));
    if (name.equals("ABS"))
      return new AbsFunction(call, args);
    return name.equals("MOD") ? new ModOperator(call, new ArrayList<QueryHandler>(args)) : new IsNullFunction(call, new ArrayList<QueryHandler>(args));
  }

  public int getArgumentCount() {
    return arguments.size();
  }

  public QueryHandler getArgument(int index) {
    return arguments.get(index);
  }

  public Object evaluate(ExecutionContext context, Row row) throws Exception {
    return compute(context);
  }

  public ColumnType resolveModResult(ExecutionContext context) throws Exception {
    return getArgument(0).compile(context);
  }

  protected final Object compute(ParsedQuery context) throws Exception {
    Object[] v = new Object[arguments.size()];
    // All arguments are evaluated before the switch, so ISNULL runs its second argument even when
    // the first is not null.
    for (int i = 0; i < v.length; i++)
      v[i] = arguments.get(i).execute(context, null);
    switch (name) {
      case "ABS":
        // A null argument gives null; any other value becomes a BigDecimal first.
        return v[0] == null ? null : number(v[0]).abs();
      case "ISNULL":
        return v[0] != null ? v[0] : v[1];
      case "MOD":
        if (v[0] == null || v[1] == null)
          return null;
        // A zero divisor is checked before remainder is called.
        if (number(v[1]).signum() == 0)
          throw ErrorFactory.create(ErrorCategory.SQL, "Division by zero in {0}.", name);
        // The sign follows the dividend: MOD(-7, 3) gives -1.
        return number(v[0]).remainder(number(v[1]));
      default:
        throw ErrorFactory.create(ErrorCategory.SQL, "Unknown function {0}.", name);
    }
  }

  private BigDecimal number(Object v) throws ReportException {
    try {
      // Values other than BigDecimal are parsed from their trimmed text, so an Integer 5 becomes 5
      // and a String " 2.5" becomes 2.5.
      return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    } catch (NumberFormatException e) {
      throw ErrorFactory.create(ErrorCategory.SQL, "{0}: ''{1}'' is not a number.", name, v);
    }
  }
}

package VelnoRen;

import java.util.List;

/** A function call such as COUNT(DISTINCT x), COUNT(*) or NativeQuery('...'). */
public class FunctionCall extends NamedExpression {
  final ParameterList arguments = new ParameterList();
  boolean distinct;

  public FunctionCall(String name, String alias, List<? extends QueryValue> arguments) {
    this.name = name;
    this.alias = alias;
    // The arguments are copied, so later changes to the given list are not seen.
    this.arguments.addAll(arguments);
  }

  public FunctionCall(String name, List<? extends QueryValue> arguments) {
    this(name, null, arguments);
  }

  public ParameterList getArguments() {
    return arguments;
  }

  /** True for an aggregate over distinct values, as in COUNT(DISTINCT x). */
  public boolean isDistinct() {
    return distinct;
  }

  @Override
  public String toString() {
    // Names that don't match PLAIN_NAME are quoted.
    String name = this.name.matches(SqlParser.PLAIN_NAME) ? this.name : SqlParser.quote(this.name);
    return name + "(" + (distinct ? "DISTINCT " : "") + SqlParser.join(arguments) + ")";
  }
}

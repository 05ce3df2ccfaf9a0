package VelnoRen;

/** Writes the operand of an operator as the API takes it. */
public final class ExpressionWriter {
  private ExpressionWriter() {
  }

  /** The right operand: a name or a constant's text; null for anything else. */
  public static String write(OperatorExpression expression) {
    // The cast assumes a ConditionExpression; any other operator expression throws
    // ClassCastException.
    QueryValue right = ((ConditionExpression) expression).getRight();
    if (right instanceof ColumnReference)
      return ((ColumnReference) right).getName();
    if (right instanceof ConstantValue && right.getValue() != null)
      return right.getValue().asString(null);
    return null;
  }
}

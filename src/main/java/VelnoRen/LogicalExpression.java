/*
 * Holds a boolean connective's operands and prints it as SQL at its operator's precedence.
 */
package VelnoRen;

/** AND, OR, or NOT (which has only a right operand). */
public class LogicalExpression extends ConditionExpression {
  LogicalOperator operator;

  public LogicalExpression(QueryValue left, LogicalOperator operator, QueryValue right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  @Override
  int precedence() {
    // Or binds loosest at 1, And at 2, and Not, the remaining case, at 3.
    return operator == LogicalOperator.Or ? 1 : operator == LogicalOperator.And ? 2 : 3;
  }

  @Override
  public String toString() {
    int p = precedence();
    if (operator == LogicalOperator.Not)
      return "NOT " + SqlParser.text(right, p);
    // For OR the left is printed at precedence 1 and the right at 2; for AND, 2 and 3.
    return SqlParser.text(left, p) + (p == 1 ? " OR " : " AND ") + SqlParser.text(right, p + 1);
  }
}

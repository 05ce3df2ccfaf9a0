package VelnoRen;

/**
 * A comparison, predicate or arithmetic operation. IN and NOT IN take a ValueList or a SubQuery,
 * BETWEEN a ValueList of the two bounds, IS and IS NOT the NULL constant.
 */
public class OperatorExpression extends ConditionExpression {
  Operator operator;
  String operatorName;

  public OperatorExpression(QueryValue left, Operator operator, QueryValue right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Operator getOperator() {
    return operator;
  }

  /** The operator as written: the name of a CUSTOM one (e.g. DURING), else its SQL text. */
  public String getOperatorName() {
    return operatorName != null ? operatorName : operator.toString();
  }

  public QueryValue getLeftOperand() {
    return left;
  }

  @Override
  int precedence() {
    switch (operator) {
      case PLUS:
      case MINUS:
        // As a sign, with no left operand, they bind tightest (7); as binary operators at 5, below
        // * / % at 6.
        return left == null ? 7 : 5;
      case MULTIPLY:
      case DIVIDE:
      case MODULO:
        return 6;
      default:
        return 4;
    }
  }

  @Override
  public String toString() {
    int p = precedence();
    // No left operand means a prefix sign.
    if (left == null) {
      String operand = SqlParser.text(right, p);
      // A space keeps "- -1" from becoming "--1", which SQL reads as the start of a comment.
      return operator + (operand.startsWith("-") ? " " : "") + operand;
    }
    // comparisons do not chain, so both sides bind tighter
    int rightPrecedence = p == 4 ? 5 : p + 1;
    // A comparison's left operand is written at arithmetic level (5).
    String text = SqlParser.text(left, p == 4 ? 5 : p) + " " + getOperatorName() + " ";
    if (operator == Operator.BETWEEN || operator == Operator.NOT_BETWEEN) {
      // The right side must be a ValueList, and its first two values are the bounds; the bounds
      // are written at level 5.
      ParameterList bounds = ((ValueList) right).values;
      return text + SqlParser.text(bounds.get(0), 5) + " AND " + SqlParser.text(bounds.get(1), 5);
    }
    return text + SqlParser.text(right, rightPrecedence);
  }
}

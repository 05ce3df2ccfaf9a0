package VelnoRen;

/** A comparison or predicate (=, <>, <, LIKE, IN, IS NULL, BETWEEN, DURING...); the parser makes these. */
public class ComparisonNode extends OperatorExpression {
  /**
   * OperatorExpression keeps the operands and operator; this adds nothing.
   */
  public ComparisonNode(QueryValue left, Operator operator, QueryValue right) {
    super(left, operator, right);
  }
}

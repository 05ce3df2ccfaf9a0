package VelnoRen;

/** Another name of LogicalExpression; the parser makes these. */
public class LogicalNode extends LogicalExpression {
  /**
   * Adds nothing; it builds just as LogicalExpression does.
   */
  public LogicalNode(QueryValue left, LogicalOperator operator, QueryValue right) {
    super(left, operator, right);
  }
}

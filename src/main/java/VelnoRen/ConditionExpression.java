package VelnoRen;

/**
 * An operator node with its operands: a comparison or predicate, an arithmetic operation, or
 * AND/OR/NOT. A prefix operator (NOT, unary minus) has only a right operand.
 */
public abstract class ConditionExpression extends SelectItem {
  /**
   * left stays null for a prefix operator; subclasses here set both.
   */
  QueryValue left;
  QueryValue right;

  public QueryValue getLeft() {
    return left;
  }

  public QueryValue getRight() {
    return right;
  }
}

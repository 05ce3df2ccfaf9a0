/*
 * The three connectives LogicalExpression ranks and prints.
 */
package VelnoRen;

public enum LogicalOperator {
  And, Or, Not
}

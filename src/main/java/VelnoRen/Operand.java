/*
 * Subclasses ColumnType without adding state, passing its four arguments through unchanged.
 */
package VelnoRen;

/** Another name of ColumnType. */
public class Operand extends ColumnType {
  public Operand(int sqlType, int columnSize, int precision, int scale) {
    super(sqlType, columnSize, precision, scale);
  }
}

package VelnoRen;

/** Another name of ColumnType: what compiling an argument gives. */
public class CompiledQuery extends Operand {
  /**
   * Adds no state; the four values go straight to Operand.
   */
  public CompiledQuery(int sqlType, int columnSize, int precision, int scale) {
    super(sqlType, columnSize, precision, scale);
  }
}

package VelnoRen;

/** Another name of ColumnType. */
public class ExpressionType extends CompiledQuery {
  public ExpressionType(int sqlType, int columnSize, int precision, int scale) {
    super(sqlType, columnSize, precision, scale);
  }

  /** The type with the default sizes of its SQL type. */
  public static ExpressionType of(int sqlType) {
    // The sizes come back as column size, precision and scale, the order the constructor takes
    // them.
    int[] sizes = TypeSizes.compute(null, sqlType, null, null, null, false);
    return new ExpressionType(sqlType, sizes[0], sizes[1], sizes[2]);
  }
}

package VelnoRen;

/**
 * The SQL type of an expression with its size. The function nodes read it under the names of their
 * own code (sqlType, dataType, valueType), which all hold the same type.
 */
public class ColumnType {
  public final int sqlType;
  public final int dataType;
  public final int valueType;
  public final int columnSize;
  public final int precision;
  public final int scale;

  public ColumnType(int sqlType, int columnSize, int precision, int scale) {
    // All three names hold the same value, so code reading any of them sees one type.
    this.sqlType = this.dataType = this.valueType = sqlType;
    this.columnSize = columnSize;
    this.precision = precision;
    this.scale = scale;
  }
}

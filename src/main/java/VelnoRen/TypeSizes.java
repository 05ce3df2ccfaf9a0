package VelnoRen;

import java.sql.Types;

/** The column size, precision and scale of a SQL type. */
public final class TypeSizes {
  private TypeSizes() {
  }

  /** Given values win over the type's defaults; the result is {size, precision, scale}. */
  public static int[] compute(ConnectionDetails settings, int sqlType, Integer size, Integer precision, Integer scale, boolean unsigned) {
    // Precision always equals size here. Scale is 0 except for DECIMAL, NUMERIC and TIMESTAMP.
    int s, p, sc = 0;
    switch (sqlType) {
      case Types.TINYINT: s = p = 3; break;
      case Types.SMALLINT: s = p = 5; break;
      case Types.INTEGER: s = p = 10; break;
      case Types.BIGINT: s = p = 19; break;
      case Types.REAL: s = p = 7; break;
      case Types.FLOAT: case Types.DOUBLE: s = p = 15; break;
      case Types.DECIMAL: case Types.NUMERIC: s = p = 38; sc = 10; break;
      case Types.BIT: case Types.BOOLEAN: s = p = 1; break;
      case Types.DATE: s = p = 10; break;
      // 23 characters fit yyyy-mm-dd hh:mm:ss.fff, with 3 fractional digits.
      case Types.TIMESTAMP: s = p = 23; sc = 3; break;
      // Every other type, text included, gets 2000.
      default: s = p = 2000;
    }
    // Only null falls back to the default; a given 0 is kept.
    return new int[] {size != null ? size : s, precision != null ? precision : p, scale != null ? scale : sc};
  }
}

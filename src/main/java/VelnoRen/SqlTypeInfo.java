package VelnoRen;

import java.sql.Types;

/** The size, precision and scale a column of a java.sql.Types type takes when its schema gives none. */
public class SqlTypeInfo {
  /** The owner is taken as callers pass it; nothing reads it. */
  public SqlTypeInfo(Object owner) {
  }

  /**
   * Numeric types give their digits and date and time types the length of their text form. Any
   * other type, text included, gets 255.
   */
  public int getColumnSize(int sqlType) {
    switch (sqlType) {
      case Types.BIT: case Types.BOOLEAN: return 1;
      case Types.TINYINT: return 3;
      case Types.SMALLINT: return 5;
      case Types.INTEGER: return 10;
      case Types.BIGINT: return 19;
      case Types.REAL: return 7;
      case Types.FLOAT: case Types.DOUBLE: return 15;
      case Types.DECIMAL: case Types.NUMERIC: return 38;
      case Types.DATE: return 10;
      case Types.TIME: return 8;
      case Types.TIMESTAMP: return 23;
      default: return 255;
    }
  }

  /**
   * The precision is the column size, e.g. 10 for INTEGER and 23 for TIMESTAMP.
   */
  public int getPrecision(int sqlType) {
    return getColumnSize(sqlType);
  }

  /** Timestamps keep milliseconds; the other types no fraction. */
  public int getScale(int sqlType) {
    // 3 matches the .SSS part of a 23-character timestamp.
    return sqlType == Types.TIMESTAMP ? 3 : 0;
  }
}

/*
 * Answers JDBC column-metadata questions by reading a fixed FieldInfo array. Every per-column
 * method checks the 1-based index through field(), which maps it to the 0-based array slot or
 * throws SQLException. Properties FieldInfo lacks are answered with constants: no column is
 * currency or writable, and all are read-only.
 */
package VelnoRen;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/** Describes a result's columns from their FieldInfo. */
public class ResultSetMetaDataBase implements ResultSetMetaData {
  private final FieldInfo[] fields;

  public ResultSetMetaDataBase(FieldInfo[] fields) {
    this.fields = fields;
  }

  /**
   * With 3 fields, column 3 returns fields[2], while 0 or 4 throw.
   */
  private FieldInfo field(int column) throws SQLException {
    if (column < 1 || column > fields.length)
      throw new SQLException("Column index out of range: " + column);
    return fields[column - 1];
  }

  public int getColumnCount() { return fields.length; }
  public boolean isAutoIncrement(int c) throws SQLException { return field(c).isAutoIncrement(); }
  public boolean isCaseSensitive(int c) throws SQLException { return field(c).isCaseSensitive(); }
  public boolean isSearchable(int c) throws SQLException { return field(c).isSearchable(); }
  /**
   * Calls field only to reject a bad index; the answer is always false.
   */
  public boolean isCurrency(int c) throws SQLException { field(c); return false; }
  public int isNullable(int c) throws SQLException { return field(c).isNullable() ? columnNullable : columnNoNulls; }
  /**
   * Only the numeric JDBC types listed below count as signed; character, date and all other types
   * report unsigned.
   */
  public boolean isSigned(int c) throws SQLException {
    switch (field(c).getDataType()) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL: case Types.FLOAT:
      case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC: return true;
      default: return false;
    }
  }
  public int getColumnDisplaySize(int c) throws SQLException { return field(c).getColumnSize(); }
  /**
   * The label prefers the alias and falls back to the name when the alias is null.
   */
  public String getColumnLabel(int c) throws SQLException { FieldInfo f = field(c); return f.getAlias() != null ? f.getAlias() : f.getName(); }
  public String getColumnName(int c) throws SQLException { return field(c).getName(); }
  public String getSchemaName(int c) throws SQLException { return field(c).getSchema(); }
  /**
   * A precision of 0 or less falls back to the column size; for example, precision 0 with size 20
   * reports 20.
   */
  public int getPrecision(int c) throws SQLException { FieldInfo f = field(c); return f.getPrecision() > 0 ? f.getPrecision() : f.getColumnSize(); }
  public int getScale(int c) throws SQLException { return field(c).getScale(); }
  public String getTableName(int c) throws SQLException { return field(c).getTable(); }
  public String getCatalogName(int c) throws SQLException { return field(c).getCatalog(); }
  public int getColumnType(int c) throws SQLException { return field(c).getDataType(); }
  /**
   * Type codes that JDBCType does not know raise IllegalArgumentException and are reported as
   * VARCHAR.
   */
  public String getColumnTypeName(int c) throws SQLException {
    try {
      return JDBCType.valueOf(field(c).getDataType()).getName();
    } catch (IllegalArgumentException e) {
      return "VARCHAR";
    }
  }
  public boolean isReadOnly(int c) throws SQLException { field(c); return true; }
  public boolean isWritable(int c) throws SQLException { field(c); return false; }
  public boolean isDefinitelyWritable(int c) throws SQLException { field(c); return false; }
  public String getColumnClassName(int c) throws SQLException { return QueryResult.className(field(c).getDataType()); }
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return DriverUtils.unwrap(this, iface);
  }
  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}

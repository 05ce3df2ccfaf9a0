/*
 * Serves rows kept in a list through a cursor position that starts at -1 (before the first row)
 * and moves with next or moveTo. getValue reads a column of the current row and passes it through
 * convert, which maps stored values, often text, to the Java type for a java.sql.Types code.
 * className names those same types. close moves the position past the end and tells the listener,
 * if one was set.
 */
package VelnoRen;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.List;

/** Rows held in memory with their columns; the source a ForwardingCursor reads. */
public class QueryResult implements CursorSource {
  protected final FieldInfo[] fields;
  protected final List<Object[]> rows;
  /**
   * -1 means before the first row and rows.size() means after the last; the position stays within
   * that range.
   */
  private int position = -1;
  private CursorListener listener;

  public QueryResult(FieldInfo[] fields, List<Object[]> rows) {
    this.fields = fields;
    this.rows = rows;
  }

  public List<Object[]> getRows() {
    return rows;
  }

  public boolean next() {
    // Stopping at rows.size() keeps repeated calls from drifting past the end: with two rows,
    // successive calls return true, true, false, false.
    if (position < rows.size())
      position++;
    return position < rows.size();
  }

  public boolean isAfterLast() {
    return position >= rows.size();
  }

  public boolean moveTo(int row) {
    // Clamps the row to -1..size, so moveTo(5) on three rows sets the position to 3 and returns
    // false.
    position = Math.max(-1, Math.min(row, rows.size()));
    return position >= 0 && position < rows.size();
  }

  public void close() {
    // Ending at rows.size() makes isAfterLast true and makes next return false from then on.
    position = rows.size();
    if (listener != null)
      listener.closed();
  }

  public FieldInfo[] getFields() {
    return fields;
  }

  public Object getValue(int index, int sqlType) throws Exception {
    // The position must be on a row; before the first next or after the end, rows.get throws.
    return convert(rows.get(position)[index], sqlType);
  }

  public int getFieldCount() {
    return fields.length;
  }

  public int getRowCount() {
    return rows.size();
  }

  public void setListener(CursorListener listener) {
    this.listener = listener;
  }

  /** Converts a value, often the text an operation saved, to the Java type JDBC gives for the SQL type. */
  public static Object convert(Object v, int sqlType) {
    if (v == null)
      return null;
    String s = v.toString();
    switch (sqlType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
        return s;
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
        // Text goes through BigDecimal, so a fraction is truncated: "42.7" gives 42.
        return v instanceof Integer ? v : v instanceof Number ? ((Number) v).intValue() : new BigDecimal(s.trim()).intValue();
      case Types.BIGINT:
        return v instanceof Long ? v : v instanceof Number ? ((Number) v).longValue() : new BigDecimal(s.trim()).longValue();
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
        return v instanceof Double ? v : v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(s.trim());
      case Types.DECIMAL: case Types.NUMERIC:
        return v instanceof BigDecimal ? v : new BigDecimal(s.trim());
      case Types.BIT: case Types.BOOLEAN:
        // A number is true when it is non-zero, so 0.5 is true; text is true only for true (any
        // case) or 1.
        return v instanceof Boolean ? v : v instanceof Number ? ((Number) v).doubleValue() != 0 : "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim());
      case Types.DATE:
        // Text longer than ten characters keeps its first ten, the date part of a date time.
        return v instanceof java.sql.Date ? v : java.sql.Date.valueOf(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
      case Types.TIME:
        return v instanceof java.sql.Time ? v : java.sql.Time.valueOf(s.trim());
      case Types.TIMESTAMP:
        // Text with a T and ending in a space and a signed four-digit offset keeps its zone by
        // becoming an ApiTimestamp.
        if (!(v instanceof java.sql.Timestamp) && s.trim().matches(".*T.* [+-]\\d{4}"))
          return new ApiTimestamp(s.trim());
        // Ten-character text is a bare date and gets midnight appended; otherwise the T separator
        // becomes the space that Timestamp.valueOf expects.
        return v instanceof java.sql.Timestamp ? v : java.sql.Timestamp.valueOf(s.trim().length() == 10 ? s.trim() + " 00:00:00" : s.trim().replace('T', ' '));
      default:
        // Other types come back as stored, not turned into text.
        return v;
    }
  }

  /** The Java class name JDBC gives for the SQL type. */
  public static String className(int sqlType) {
    switch (sqlType) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return "java.lang.Integer";
      case Types.BIGINT: return "java.lang.Long";
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return "java.lang.Double";
      case Types.DECIMAL: case Types.NUMERIC: return "java.math.BigDecimal";
      case Types.BIT: case Types.BOOLEAN: return "java.lang.Boolean";
      case Types.DATE: return "java.sql.Date";
      case Types.TIME: return "java.sql.Time";
      case Types.TIMESTAMP: return "java.sql.Timestamp";
      default: return "java.lang.String";
    }
  }

  /** A TIMESTAMP as GoogleAdsSqlQuery writes it: compares as its instant, reads back as that text. */
  static final class ApiTimestamp extends java.sql.Timestamp {
    private final String text;

    ApiTimestamp(String text) {
      super(0);
      java.time.Instant at = java.time.OffsetDateTime.parse(text, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSSSSS] Z")).toInstant();
      // setTime also sets the fraction from the milliseconds, so setNanos must come after it to
      // restore the full fraction of the instant.
      setTime(at.toEpochMilli());
      setNanos(at.getNano());
      this.text = text;
    }

    @Override
    public String toString() {
      return text;
    }
  }
}

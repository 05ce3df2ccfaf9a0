/*
 * Presents an engine ResultCursor as a JDBC ResultSet that only moves forward and never changes
 * data. The constructor reads the cursor's fields once; they fix the column count, the names
 * findColumn matches and the metadata. next advances the cursor and keeps a row counter that the
 * current-row check and the position queries read. The typed getters read through getObject, which
 * checks state and index and records wasNull, and most then convert with QueryResult.convert; each
 * label getter first resolves its label with findColumn. Positioning other than next, and all
 * updates, throw SQLFeatureNotSupportedException.
 */
package VelnoRen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/** A read-only, forward-only ResultSet over an engine cursor. Columns are 1-based here, 0-based in the cursor. */
public class ResultSetBase implements ResultSet {
  private final java.sql.Statement statement;
  private final ResultCursor cursor;
  /**
   * Read once in the constructor. Its length bounds every column index, and its order gives the
   * 1-based numbering: fields[0] is column 1.
   */
  private final FieldInfo[] fields;
  /**
   * 0 before the first next, then the count of rows read while the cursor has rows, and -1 once
   * next has returned false; getObject needs it above 0.
   */
  private int row;
  /**
   * wasNull tells whether the last value getObject read was null; a call that fails before reading
   * leaves it as it was.
   */
  private boolean closed, wasNull;
  private int fetchSize;

  /**
   * Takes the fields from the cursor up front, so a cursor that can't give them fails construction
   * through DriverUtils.wrap rather than failing on first use.
   */
  public ResultSetBase(java.sql.Statement statement, ResultCursor cursor) throws SQLException {
    this.statement = statement;
    this.cursor = cursor;
    try {
      this.fields = cursor.getFields();
    } catch (Exception e) {
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Builds a fresh exception for each caller to throw; every update and row-change method uses it.
   */
  static SQLFeatureNotSupportedException readOnly() {
    return new SQLFeatureNotSupportedException("The driver is read-only.");
  }

  /**
   * Used by the positioning calls other than next, and by setFetchDirection for any direction but
   * forward.
   */
  static SQLFeatureNotSupportedException forwardOnly() {
    return new SQLFeatureNotSupportedException("The result set is forward-only.");
  }

  /**
   * getObject, next, getMetaData and the position checks call this first; once close has run they
   * fail, while close, isClosed and wasNull still answer.
   */
  private void checkOpen() throws SQLException {
    if (closed)
      throw new SQLException("The result set is closed.");
  }

  public boolean next() throws SQLException {
    checkOpen();
    try {
      // A row is counted only when the cursor moved onto one, and a false answer marks the set as
      // past its end; for example, three rows give row 1, 2, 3, then -1.
      boolean more = cursor.next();
      row = more ? row + 1 : -1;
      return more;
    } catch (Exception e) {
      // Any failure of the cursor, checked or not, reaches the caller through DriverUtils.wrap.
      throw DriverUtils.wrap(e);
    }
  }

  public void close() throws SQLException {
    // A second close returns at once, so the cursor is closed at most once.
    if (closed)
      return;
    // Set before the cursor closes, so even a failing cursor.close leaves the set closed, and a
    // retry does nothing.
    closed = true;
    try {
      cursor.close();
    } catch (Exception e) {
      throw DriverUtils.wrap(e);
    }
  }

  public boolean isClosed() { return closed; }
  public boolean wasNull() { return wasNull; }

  public Object getObject(int column) throws SQLException {
    checkOpen();
    // The index is checked before the row, so a bad index on a set with no current row reports the
    // index.
    if (column < 1 || column > fields.length)
      throw new SQLException("Column index out of range: " + column);
    // This is the case both before the first next and after the end (row -1).
    if (row <= 0)
      throw new SQLException("The result set has no current row.");
    try {
      // JDBC columns count from 1 and the cursor's from 0, so column 1 reads cursor value 0.
      Object v = cursor.getValue(column - 1);
      wasNull = v == null;
      return v;
    } catch (Exception e) {
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Reads the raw value and converts it to the SQL type with QueryResult.convert; a
   * RuntimeException from the conversion becomes a SQLException naming the value, the column's
   * name and the JDBC type.
   */
  private Object get(int column, int sqlType) throws SQLException {
    Object v = getObject(column);
    try {
      return QueryResult.convert(v, sqlType);
    } catch (RuntimeException e) {
      throw new SQLException("Cannot convert the value '" + v + "' of column " + fields[column - 1].getName() + " to " + JDBCType.valueOf(sqlType), e);
    }
  }

  /**
   * A SQL NULL reads as 0, as JDBC's primitive getters expect; callers tell it from a real 0
   * through wasNull, which getObject has just set.
   */
  private Number number(int column, int sqlType) throws SQLException {
    Object v = get(column, sqlType);
    return v == null ? 0 : (Number) v;
  }

  /**
   * Searches in two passes: first each column's label (its alias when it has one, else its name),
   * then plain names. A label therefore wins over another column's name, and within a pass the
   * lowest index wins. With columns id AS a and a AS id, 'id' finds column 2 and 'a' finds column
   * 1; a column aliased x is still found by its name. Case is ignored.
   */
  public int findColumn(String label) throws SQLException {
    for (int i = 0; i < fields.length; i++)
      if (label.equalsIgnoreCase(fields[i].getAlias() != null ? fields[i].getAlias() : fields[i].getName()))
        return i + 1;
    for (int i = 0; i < fields.length; i++)
      if (label.equalsIgnoreCase(fields[i].getName()))
        return i + 1;
    throw new SQLException("Unknown column: " + label);
  }

  /**
   * getString skips conversion and calls toString on whatever the cursor gives.
   */
  public String getString(int c) throws SQLException { Object v = getObject(c); return v == null ? null : v.toString(); }
  /**
   * A NULL reads as false.
   */
  public boolean getBoolean(int c) throws SQLException { Object v = get(c, Types.BOOLEAN); return v != null && (Boolean) v; }
  /**
   * byte and short are read as INTEGER and then narrowed without a range check; for example, 300
   * read as a byte gives 44.
   */
  public byte getByte(int c) throws SQLException { return number(c, Types.INTEGER).byteValue(); }
  public short getShort(int c) throws SQLException { return number(c, Types.INTEGER).shortValue(); }
  public int getInt(int c) throws SQLException { return number(c, Types.INTEGER).intValue(); }
  /**
   * long converts through BIGINT, while float and double both convert through DOUBLE; float is
   * then narrowed with floatValue.
   */
  public long getLong(int c) throws SQLException { return number(c, Types.BIGINT).longValue(); }
  public float getFloat(int c) throws SQLException { return number(c, Types.DOUBLE).floatValue(); }
  public double getDouble(int c) throws SQLException { return number(c, Types.DOUBLE).doubleValue(); }
  /**
   * Unlike the primitive getters, a NULL gives null here rather than a default.
   */
  public BigDecimal getBigDecimal(int c) throws SQLException { return (BigDecimal) get(c, Types.DECIMAL); }
  @SuppressWarnings("deprecation")
  public BigDecimal getBigDecimal(int c, int scale) throws SQLException { BigDecimal v = getBigDecimal(c); return v == null ? null : v.setScale(scale, java.math.RoundingMode.HALF_UP); }
  /**
   * A byte[] value comes back as is; any other value comes back as the UTF-8 bytes of its text, so
   * 'é' gives two bytes.
   */
  public byte[] getBytes(int c) throws SQLException { Object v = getObject(c); return v == null ? null : v instanceof byte[] ? (byte[]) v : v.toString().getBytes(StandardCharsets.UTF_8); }
  public Date getDate(int c) throws SQLException { return (Date) get(c, Types.DATE); }
  public Time getTime(int c) throws SQLException { return (Time) get(c, Types.TIME); }
  public Timestamp getTimestamp(int c) throws SQLException { return (Timestamp) get(c, Types.TIMESTAMP); }
  /**
   * The Calendar variants ignore the calendar and return what the plain getters return.
   */
  public Date getDate(int c, Calendar cal) throws SQLException { return getDate(c); }
  public Time getTime(int c, Calendar cal) throws SQLException { return getTime(c); }
  public Timestamp getTimestamp(int c, Calendar cal) throws SQLException { return getTimestamp(c); }
  /**
   * The ASCII, Unicode and binary streams all read getBytes, so text columns stream their UTF-8
   * bytes and a NULL gives null.
   */
  public InputStream getAsciiStream(int c) throws SQLException { byte[] b = getBytes(c); return b == null ? null : new ByteArrayInputStream(b); }
  @SuppressWarnings("deprecation")
  public InputStream getUnicodeStream(int c) throws SQLException { return getAsciiStream(c); }
  public InputStream getBinaryStream(int c) throws SQLException { return getAsciiStream(c); }
  /**
   * Character readers and getNString work from getString, so they see the same text.
   */
  public Reader getCharacterStream(int c) throws SQLException { String s = getString(c); return s == null ? null : new StringReader(s); }
  public Reader getNCharacterStream(int c) throws SQLException { return getCharacterStream(c); }
  public String getNString(int c) throws SQLException { return getString(c); }
  /**
   * The type map is ignored.
   */
  public Object getObject(int c, Map<String, Class<?>> map) throws SQLException { return getObject(c); }
  /**
   * Returns the value as is when it is null or already of the type. Otherwise it tries, in list
   * order, each SQL type whose QueryResult.className equals the requested class name, and converts
   * to the first match. LocalDate and LocalDateTime go through getDate and getTimestamp. Any other
   * class throws.
   */
  public <T> T getObject(int c, Class<T> type) throws SQLException {
    Object v = getObject(c);
    if (v == null || type.isInstance(v))
      return type.cast(v);
    for (int t : new int[] {Types.VARCHAR, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DECIMAL, Types.BOOLEAN, Types.DATE, Types.TIME, Types.TIMESTAMP})
      if (QueryResult.className(t).equals(type.getName()))
        return type.cast(get(c, t));
    if (type == java.time.LocalDate.class)
      return type.cast(getDate(c).toLocalDate());
    if (type == java.time.LocalDateTime.class)
      return type.cast(getTimestamp(c).toLocalDateTime());
    throw new SQLException("Cannot convert column " + c + " to " + type.getName());
  }
  /**
   * Large-object, array, URL, row-id and XML reads aren't offered, by index or by label.
   */
  public Ref getRef(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
  public Blob getBlob(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
  public Clob getClob(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
  public Array getArray(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
  public URL getURL(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
  public RowId getRowId(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
  public NClob getNClob(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
  public SQLXML getSQLXML(int c) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }

  /**
   * Each label getter resolves its label with findColumn first, so an unknown label throws before
   * any row or closed check.
   */
  public String getString(String l) throws SQLException { return getString(findColumn(l)); }
  public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
  public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
  public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
  public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
  public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
  public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
  public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
  @SuppressWarnings("deprecation")
  public BigDecimal getBigDecimal(String l, int scale) throws SQLException { return getBigDecimal(findColumn(l), scale); }
  public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
  public byte[] getBytes(String l) throws SQLException { return getBytes(findColumn(l)); }
  public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
  public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
  public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
  public Date getDate(String l, Calendar cal) throws SQLException { return getDate(findColumn(l)); }
  public Time getTime(String l, Calendar cal) throws SQLException { return getTime(findColumn(l)); }
  public Timestamp getTimestamp(String l, Calendar cal) throws SQLException { return getTimestamp(findColumn(l)); }
  public InputStream getAsciiStream(String l) throws SQLException { return getAsciiStream(findColumn(l)); }
  @SuppressWarnings("deprecation")
  public InputStream getUnicodeStream(String l) throws SQLException { return getAsciiStream(findColumn(l)); }
  public InputStream getBinaryStream(String l) throws SQLException { return getBinaryStream(findColumn(l)); }
  public Reader getCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
  /**
   * getNCharacterStream and getUnicodeStream by label go straight to the character and ASCII
   * stream getters, the same ones their index forms end in.
   */
  public Reader getNCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
  public String getNString(String l) throws SQLException { return getString(findColumn(l)); }
  public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
  public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(l)); }
  public <T> T getObject(String l, Class<T> type) throws SQLException { return getObject(findColumn(l), type); }
  public Ref getRef(String l) throws SQLException { return getRef(findColumn(l)); }
  public Blob getBlob(String l) throws SQLException { return getBlob(findColumn(l)); }
  public Clob getClob(String l) throws SQLException { return getClob(findColumn(l)); }
  public Array getArray(String l) throws SQLException { return getArray(findColumn(l)); }
  public URL getURL(String l) throws SQLException { return getURL(findColumn(l)); }
  public RowId getRowId(String l) throws SQLException { return getRowId(findColumn(l)); }
  public NClob getNClob(String l) throws SQLException { return getNClob(findColumn(l)); }
  public SQLXML getSQLXML(String l) throws SQLException { return getSQLXML(findColumn(l)); }

  /**
   * Each call builds new metadata over the same field array.
   */
  public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return new ResultSetMetaDataBase(fields); }
  public java.sql.Statement getStatement() { return statement; }
  /**
   * Warnings are never collected, so this always returns null and clearing does nothing.
   */
  public SQLWarning getWarnings() { return null; }
  public void clearWarnings() { }
  public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException("getCursorName"); }
  /**
   * These read the row counter: before first is 0, after last is -1, first is 1; getRow gives 0
   * outside a row, as JDBC asks.
   */
  public boolean isBeforeFirst() throws SQLException { checkOpen(); return row == 0; }
  public boolean isAfterLast() throws SQLException { checkOpen(); return row < 0; }
  public boolean isFirst() throws SQLException { checkOpen(); return row == 1; }
  /**
   * isLast throws, like the moves below; only next moves this set.
   */
  public boolean isLast() throws SQLException { throw forwardOnly(); }
  public int getRow() throws SQLException { checkOpen(); return Math.max(row, 0); }
  public void beforeFirst() throws SQLException { throw forwardOnly(); }
  public void afterLast() throws SQLException { throw forwardOnly(); }
  public boolean first() throws SQLException { throw forwardOnly(); }
  public boolean last() throws SQLException { throw forwardOnly(); }
  public boolean absolute(int r) throws SQLException { throw forwardOnly(); }
  public boolean relative(int r) throws SQLException { throw forwardOnly(); }
  public boolean previous() throws SQLException { throw forwardOnly(); }
  /**
   * Only FETCH_FORWARD is accepted, and it is also the only direction reported.
   */
  public void setFetchDirection(int d) throws SQLException { if (d != FETCH_FORWARD) throw forwardOnly(); }
  public int getFetchDirection() { return FETCH_FORWARD; }
  /**
   * The hint is kept and returned as set.
   */
  public void setFetchSize(int rows) { fetchSize = rows; }
  public int getFetchSize() { return fetchSize; }
  /**
   * Type, concurrency and holdability are constants; holdability reports HOLD_CURSORS_OVER_COMMIT.
   */
  public int getType() { return TYPE_FORWARD_ONLY; }
  public int getConcurrency() { return CONCUR_READ_ONLY; }
  public int getHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
  /**
   * No row is ever updated, inserted or deleted through this set, so each of these returns false.
   */
  public boolean rowUpdated() { return false; }
  public boolean rowInserted() { return false; }
  public boolean rowDeleted() { return false; }
  /**
   * DriverUtils.unwrap decides what can be unwrapped; isWrapperFor answers true only when this
   * object is an instance of iface, such as ResultSet or ResultSetBase.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return DriverUtils.unwrap(this, iface);
  }
  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

  /**
   * Every update method throws the read-only exception, whatever its arguments.
   */
  public void updateNull(int a) throws SQLException { throw readOnly(); }
  public void updateBoolean(int a, boolean b) throws SQLException { throw readOnly(); }
  public void updateByte(int a, byte b) throws SQLException { throw readOnly(); }
  public void updateShort(int a, short b) throws SQLException { throw readOnly(); }
  public void updateInt(int a, int b) throws SQLException { throw readOnly(); }
  public void updateLong(int a, long b) throws SQLException { throw readOnly(); }
  public void updateFloat(int a, float b) throws SQLException { throw readOnly(); }
  public void updateDouble(int a, double b) throws SQLException { throw readOnly(); }
  public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw readOnly(); }
  public void updateString(int a, String b) throws SQLException { throw readOnly(); }
  public void updateBytes(int a, byte[] b) throws SQLException { throw readOnly(); }
  public void updateDate(int a, Date b) throws SQLException { throw readOnly(); }
  public void updateTime(int a, Time b) throws SQLException { throw readOnly(); }
  public void updateTimestamp(int a, Timestamp b) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw readOnly(); }
  public void updateObject(int a, Object b, int c) throws SQLException { throw readOnly(); }
  public void updateObject(int a, Object b) throws SQLException { throw readOnly(); }
  public void updateNull(String a) throws SQLException { throw readOnly(); }
  public void updateBoolean(String a, boolean b) throws SQLException { throw readOnly(); }
  public void updateByte(String a, byte b) throws SQLException { throw readOnly(); }
  public void updateShort(String a, short b) throws SQLException { throw readOnly(); }
  public void updateInt(String a, int b) throws SQLException { throw readOnly(); }
  public void updateLong(String a, long b) throws SQLException { throw readOnly(); }
  public void updateFloat(String a, float b) throws SQLException { throw readOnly(); }
  public void updateDouble(String a, double b) throws SQLException { throw readOnly(); }
  public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw readOnly(); }
  public void updateString(String a, String b) throws SQLException { throw readOnly(); }
  public void updateBytes(String a, byte[] b) throws SQLException { throw readOnly(); }
  public void updateDate(String a, Date b) throws SQLException { throw readOnly(); }
  public void updateTime(String a, Time b) throws SQLException { throw readOnly(); }
  public void updateTimestamp(String a, Timestamp b) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw readOnly(); }
  public void updateObject(String a, Object b, int c) throws SQLException { throw readOnly(); }
  public void updateObject(String a, Object b) throws SQLException { throw readOnly(); }
  /**
   * Row-level changes and moves to or from the insert row fail the same way.
   */
  public void insertRow() throws SQLException { throw readOnly(); }
  public void updateRow() throws SQLException { throw readOnly(); }
  public void deleteRow() throws SQLException { throw readOnly(); }
  public void refreshRow() throws SQLException { throw readOnly(); }
  public void cancelRowUpdates() throws SQLException { throw readOnly(); }
  public void moveToInsertRow() throws SQLException { throw readOnly(); }
  public void moveToCurrentRow() throws SQLException { throw readOnly(); }
  public void updateRef(int a, Ref b) throws SQLException { throw readOnly(); }
  public void updateRef(String a, Ref b) throws SQLException { throw readOnly(); }
  public void updateBlob(int a, Blob b) throws SQLException { throw readOnly(); }
  public void updateBlob(String a, Blob b) throws SQLException { throw readOnly(); }
  public void updateClob(int a, Clob b) throws SQLException { throw readOnly(); }
  public void updateClob(String a, Clob b) throws SQLException { throw readOnly(); }
  public void updateArray(int a, Array b) throws SQLException { throw readOnly(); }
  public void updateArray(String a, Array b) throws SQLException { throw readOnly(); }
  public void updateRowId(int a, RowId b) throws SQLException { throw readOnly(); }
  public void updateRowId(String a, RowId b) throws SQLException { throw readOnly(); }
  public void updateNString(int a, String b) throws SQLException { throw readOnly(); }
  public void updateNString(String a, String b) throws SQLException { throw readOnly(); }
  public void updateNClob(int a, NClob b) throws SQLException { throw readOnly(); }
  public void updateNClob(String a, NClob b) throws SQLException { throw readOnly(); }
  public void updateSQLXML(int a, SQLXML b) throws SQLException { throw readOnly(); }
  public void updateSQLXML(String a, SQLXML b) throws SQLException { throw readOnly(); }
  public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw readOnly(); }
  /**
   * The stream-taking update forms, with or without a length, are refused the same way.
   */
  public void updateBlob(int a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateBlob(String a, InputStream b, long c) throws SQLException { throw readOnly(); }
  public void updateClob(int a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateClob(String a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateNClob(int a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateNClob(String a, Reader b, long c) throws SQLException { throw readOnly(); }
  public void updateNCharacterStream(int a, Reader b) throws SQLException { throw readOnly(); }
  public void updateNCharacterStream(String a, Reader b) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(int a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(int a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(int a, Reader b) throws SQLException { throw readOnly(); }
  public void updateAsciiStream(String a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateBinaryStream(String a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateCharacterStream(String a, Reader b) throws SQLException { throw readOnly(); }
  /**
   * Blob, Clob and NClob updates from streams are refused like the rest.
   */
  public void updateBlob(int a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateBlob(String a, InputStream b) throws SQLException { throw readOnly(); }
  public void updateClob(int a, Reader b) throws SQLException { throw readOnly(); }
  public void updateClob(String a, Reader b) throws SQLException { throw readOnly(); }
  public void updateNClob(int a, Reader b) throws SQLException { throw readOnly(); }
  public void updateNClob(String a, Reader b) throws SQLException { throw readOnly(); }
}

/*
 * Runs a stored procedure call as a prepared statement and exposes the first result row as its
 * output parameters. The constructor parses the SQL. Only an EXEC statement gets a
 * CallableParameters, which maps each ? marker to the procedure parameter it gives. Every setter
 * that takes a name turns the name into that marker's index and calls the inherited setter that
 * takes an index. After each run, the first row's values are saved by column name, ignoring case,
 * and the getters read them by name, or by index through the marker's parameter name. Only the
 * String, boolean and Object getters return values; the rest throw
 * SQLFeatureNotSupportedException.
 */
package VelnoRen;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import cdata.jdbc.googleads.GoogleAdsCallableParameterMetaData;

/**
 * A call of a stored procedure on a connection: a prepared statement whose SQL is the call. Its ? markers are
 * bound by position or by the name of the procedure's parameter they give; once it has run, the output parameters
 * read the values of the result's first row.
 */
public class CallableStatementBase extends PreparedStatementBase implements CallableStatement {
  /**
   * Null when the SQL is not an EXEC statement. call() then rejects every method that needs
   * parameters, but the statement can still run.
   */
  private final CallableParameters call;
  /**
   * Column name to the first row's value. Case-insensitive ordering lets "resourcename" find
   * "ResourceName".
   */
  private final TreeMap<String, Object> outputs = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  /**
   * Set by each output lookup, since JDBC's wasNull refers to the last value a getter read.
   */
  private boolean wasNull;

  /**
   * The SQL and cursor settings go to the prepared-statement base first; the SQL is then parsed
   * here to learn whether it calls a procedure.
   */
  public CallableStatementBase(String sql, ConnectionSession session, int resultSetType, int resultSetConcurrency, int holdability) throws SQLException {
    super(sql, session, resultSetType, resultSetConcurrency, holdability);
    // A parse or procedure error, such as an unknown procedure or argument name, is rethrown
    // through DriverUtils.wrap as the SQLException this constructor declares.
    try {
      ParsedStatement statement = Statement.parse(sql);
      // Any other statement type leaves call null instead of failing. CallableParameters itself
      // fails for any procedure but CreateReportSchema and for a parameter the procedure lacks.
      call = statement.getType() == StatementType.EXEC ? new CallableParameters(statement) : null;
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Guard for every method that needs the procedure's parameters.
   */
  private CallableParameters call() throws SQLException {
    if (call == null)
      throw new SQLException("The statement is not a stored procedure call.");
    return call;
  }

  /**
   * Maps a parameter name to the ? marker that gives it. A parameter passed as a literal, or not
   * passed, has no marker, so binding it by name fails.
   */
  private int index(String parameterName) throws SQLException {
    try {
      return call().indexOf(parameterName);
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Runs the call, then copies row 0 into outputs and moves the cursor back to -1, so the copy
   * doesn't shift what the caller reads next.
   */
  @Override
  protected ResultCursor run(String sql) throws ReportException {
    // Execution and binding work exactly as for a prepared statement; only the copy of the outputs
    // is added here.
    ResultCursor cursor = super.run(sql);
    // Cleared first, so a rerun with an empty result cannot show the previous run's values.
    outputs.clear();
    try {
      // Each field becomes an output named after its column; with two columns of the same name,
      // ignoring case, the later one wins.
      FieldInfo[] fields = cursor.getFields();
      // An empty result leaves outputs empty, so every output getter returns null and wasNull
      // reports true.
      if (cursor.moveTo(0))
        for (int i = 0; i < fields.length; i++)
          outputs.put(fields[i].getName(), cursor.getValue(i));
      cursor.moveTo(-1);
    } catch (Exception e) {
      // Cursor failures are rethrown as a ReportException that keeps the original message.
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
    return cursor;
  }

  /**
   * A name that isn't a column of the first row reads as null instead of failing.
   */
  private Object output(String parameterName) throws SQLException {
    checkOpen();
    Object value = outputs.get(parameterName);
    wasNull = value == null;
    return value;
  }

  /**
   * An index goes through the marker's parameter name, so index 2 reads the column named after the
   * parameter that the second ? in the text gives. An index with no marker fails.
   */
  private Object output(int parameterIndex) throws SQLException {
    try {
      return output(call().getName(parameterIndex));
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  /**
   * Describes the ? markers from the CallableParameters, so it fails for a statement that is not a
   * procedure call.
   */
  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return new GoogleAdsCallableParameterMetaData(call());
  }

  /**
   * Shared by every getter that has no conversion.
   */
  private static SQLFeatureNotSupportedException notYet() {
    return new SQLFeatureNotSupportedException("not yet");
  }
  /**
   * Registering only checks that the statement is open. Outputs are looked up by name after the
   * run, so the sqlType, scale and type name are not used.
   */
  @Override public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { checkOpen(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { checkOpen(); }
  /**
   * Reports on the last output getter called; false before any has been called.
   */
  @Override public boolean wasNull() throws SQLException { return wasNull; }
  /**
   * Returns the value saved for the parameter's name, cast to String, or null when the first row
   * has no such column.
   */
  @Override public String getString(int parameterIndex) throws SQLException { return (String) output(parameterIndex); }
  /**
   * Boolean.parseBoolean gives true only for "true" in any case; null or any other text gives
   * false.
   */
  @Override public boolean getBoolean(int parameterIndex) throws SQLException { return Boolean.parseBoolean((String) output(parameterIndex)); }
  /**
   * Numeric, date, time, binary and decimal getters throw for both index and name; read such
   * outputs with getObject or getString and convert them.
   */
  @Override public byte getByte(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public short getShort(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public int getInt(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public long getLong(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public float getFloat(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public double getDouble(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { throw notYet(); }
  @Override public byte[] getBytes(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.sql.Date getDate(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.sql.Time getTime(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.sql.Timestamp getTimestamp(int parameterIndex) throws SQLException { throw notYet(); }
  /**
   * Returns the saved value as it is, with no conversion.
   */
  @Override public Object getObject(int parameterIndex) throws SQLException { return output(parameterIndex); }
  @Override public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Object getObject(int parameterIndex, Map<String,Class<?>> map) throws SQLException { throw notYet(); }
  @Override public Ref getRef(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Blob getBlob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Clob getClob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Array getArray(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.sql.Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  /**
   * Same as the other registrations: an open check and nothing else.
   */
  @Override public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { checkOpen(); }
  @Override public void registerOutParameter(String parameterName, int sqlType) throws SQLException { checkOpen(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { checkOpen(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { checkOpen(); }
  @Override public java.net.URL getURL(int parameterIndex) throws SQLException { throw notYet(); }
  /**
   * Each setter that takes a name resolves it to its ? index and binds through the inherited
   * setter, so binding by name or by position fills the same slot.
   */
  @Override public void setURL(String parameterName, URL val) throws SQLException { setURL(index(parameterName), val); }
  @Override public void setNull(String parameterName, int sqlType) throws SQLException { setNull(index(parameterName), sqlType); }
  @Override public void setBoolean(String parameterName, boolean x) throws SQLException { setBoolean(index(parameterName), x); }
  @Override public void setByte(String parameterName, byte x) throws SQLException { setByte(index(parameterName), x); }
  @Override public void setShort(String parameterName, short x) throws SQLException { setShort(index(parameterName), x); }
  @Override public void setInt(String parameterName, int x) throws SQLException { setInt(index(parameterName), x); }
  @Override public void setLong(String parameterName, long x) throws SQLException { setLong(index(parameterName), x); }
  @Override public void setFloat(String parameterName, float x) throws SQLException { setFloat(index(parameterName), x); }
  @Override public void setDouble(String parameterName, double x) throws SQLException { setDouble(index(parameterName), x); }
  @Override public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { setBigDecimal(index(parameterName), x); }
  @Override public void setString(String parameterName, String x) throws SQLException { setString(index(parameterName), x); }
  @Override public void setBytes(String parameterName, byte[] x) throws SQLException { setBytes(index(parameterName), x); }
  @Override public void setDate(String parameterName, java.sql.Date x) throws SQLException { setDate(index(parameterName), x); }
  @Override public void setTime(String parameterName, java.sql.Time x) throws SQLException { setTime(index(parameterName), x); }
  @Override public void setTimestamp(String parameterName, java.sql.Timestamp x) throws SQLException { setTimestamp(index(parameterName), x); }
  @Override public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { setAsciiStream(index(parameterName), x, length); }
  @Override public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { setBinaryStream(index(parameterName), x, length); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { setObject(index(parameterName), x, targetSqlType, scale); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { setObject(index(parameterName), x, targetSqlType); }
  @Override public void setObject(String parameterName, Object x) throws SQLException { setObject(index(parameterName), x); }
  @Override public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { setCharacterStream(index(parameterName), reader, length); }
  @Override public void setDate(String parameterName, java.sql.Date x, Calendar cal) throws SQLException { setDate(index(parameterName), x, cal); }
  @Override public void setTime(String parameterName, java.sql.Time x, Calendar cal) throws SQLException { setTime(index(parameterName), x, cal); }
  @Override public void setTimestamp(String parameterName, java.sql.Timestamp x, Calendar cal) throws SQLException { setTimestamp(index(parameterName), x, cal); }
  @Override public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { setNull(index(parameterName), sqlType, typeName); }
  /**
   * Getters by name read outputs directly and never consult call, so they work even when the SQL
   * is not a procedure call and accept any column name.
   */
  @Override public String getString(String parameterName) throws SQLException { return (String) output(parameterName); }
  /**
   * Same parsing as the index form: only "true", in any case, gives true.
   */
  @Override public boolean getBoolean(String parameterName) throws SQLException { return Boolean.parseBoolean((String) output(parameterName)); }
  @Override public byte getByte(String parameterName) throws SQLException { throw notYet(); }
  @Override public short getShort(String parameterName) throws SQLException { throw notYet(); }
  @Override public int getInt(String parameterName) throws SQLException { throw notYet(); }
  @Override public long getLong(String parameterName) throws SQLException { throw notYet(); }
  @Override public float getFloat(String parameterName) throws SQLException { throw notYet(); }
  @Override public double getDouble(String parameterName) throws SQLException { throw notYet(); }
  @Override public byte[] getBytes(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.sql.Date getDate(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.sql.Time getTime(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.sql.Timestamp getTimestamp(String parameterName) throws SQLException { throw notYet(); }
  /**
   * The saved value as it is, or null with wasNull true when the name is absent.
   */
  @Override public Object getObject(String parameterName) throws SQLException { return output(parameterName); }
  @Override public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw notYet(); }
  @Override public Object getObject(String parameterName, Map<String,Class<?>> map) throws SQLException { throw notYet(); }
  @Override public Ref getRef(String parameterName) throws SQLException { throw notYet(); }
  @Override public Blob getBlob(String parameterName) throws SQLException { throw notYet(); }
  @Override public Clob getClob(String parameterName) throws SQLException { throw notYet(); }
  @Override public Array getArray(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.sql.Date getDate(String parameterName, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Time getTime(String parameterName, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.net.URL getURL(String parameterName) throws SQLException { throw notYet(); }
  /**
   * RowId, NClob, SQLXML, N-string and reader getters throw for both index and name.
   */
  @Override public RowId getRowId(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public RowId getRowId(String parameterName) throws SQLException { throw notYet(); }
  @Override public void setRowId(String parameterName, RowId x) throws SQLException { setRowId(index(parameterName), x); }
  @Override public void setNString(String parameterName, String value) throws SQLException { setNString(index(parameterName), value); }
  @Override public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { setNCharacterStream(index(parameterName), value, length); }
  @Override public void setNClob(String parameterName, NClob value) throws SQLException { setNClob(index(parameterName), value); }
  @Override public void setClob(String parameterName, Reader reader, long length) throws SQLException { setClob(index(parameterName), reader, length); }
  @Override public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { setBlob(index(parameterName), inputStream, length); }
  @Override public void setNClob(String parameterName, Reader reader, long length) throws SQLException { setNClob(index(parameterName), reader, length); }
  @Override public NClob getNClob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public NClob getNClob(String parameterName) throws SQLException { throw notYet(); }
  @Override public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { setSQLXML(index(parameterName), xmlObject); }
  @Override public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public SQLXML getSQLXML(String parameterName) throws SQLException { throw notYet(); }
  @Override public String getNString(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public String getNString(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getNCharacterStream(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getCharacterStream(String parameterName) throws SQLException { throw notYet(); }
  /**
   * Blob and Clob setters by name take the same path through index as the other setters.
   */
  @Override public void setBlob(String parameterName, Blob x) throws SQLException { setBlob(index(parameterName), x); }
  @Override public void setClob(String parameterName, Clob x) throws SQLException { setClob(index(parameterName), x); }
  @Override public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { setAsciiStream(index(parameterName), x, length); }
  @Override public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { setBinaryStream(index(parameterName), x, length); }
  @Override public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { setCharacterStream(index(parameterName), reader, length); }
  @Override public void setAsciiStream(String parameterName, InputStream x) throws SQLException { setAsciiStream(index(parameterName), x); }
  @Override public void setBinaryStream(String parameterName, InputStream x) throws SQLException { setBinaryStream(index(parameterName), x); }
  @Override public void setCharacterStream(String parameterName, Reader reader) throws SQLException { setCharacterStream(index(parameterName), reader); }
  @Override public void setNCharacterStream(String parameterName, Reader value) throws SQLException { setNCharacterStream(index(parameterName), value); }
  @Override public void setClob(String parameterName, Reader reader) throws SQLException { setClob(index(parameterName), reader); }
  @Override public void setBlob(String parameterName, InputStream inputStream) throws SQLException { setBlob(index(parameterName), inputStream); }
  @Override public void setNClob(String parameterName, Reader reader) throws SQLException { setNClob(index(parameterName), reader); }
  /**
   * getObject with a target class throws for both forms; use the plain getObject instead.
   */
  @Override public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw notYet(); }
  @Override public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw notYet(); }
}

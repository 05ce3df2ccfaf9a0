package VelnoRen;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A PreparedStatement: the SQL given once, its ? markers bound by position (1-based). */
public class PreparedStatementBase extends StatementBase implements PreparedStatement {
  protected final String sql;
  private final ArrayList<Object> values = new ArrayList<Object>();

  public PreparedStatementBase(String sql, ConnectionSession session, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    super(session, resultSetType, resultSetConcurrency, resultSetHoldability);
    this.sql = sql;
  }

  @Override
  protected List<Object> parameters() {
    return values;
  }

  protected void bind(int index, Object value) throws SQLException {
    checkOpen();
    if (index < 1)
      throw new SQLException("Parameter index out of range: " + index);
    while (values.size() < index)
      values.add(null);
    values.set(index - 1, value);
  }

  private static SQLException notOnPrepared() {
    return new SQLException("The SQL of a PreparedStatement is given when it is prepared.");
  }

  public ResultSet executeQuery() throws SQLException { return super.executeQuery(sql); }
  public boolean execute() throws SQLException { return super.execute(sql); }
  public int executeUpdate() throws SQLException { throw ResultSetBase.readOnly(); }
  public void addBatch() throws SQLException { throw ResultSetBase.readOnly(); }
  @Override
  public ResultSet executeQuery(String sql) throws SQLException { throw notOnPrepared(); }
  @Override
  public boolean execute(String sql) throws SQLException { throw notOnPrepared(); }
  public void clearParameters() throws SQLException { checkOpen(); values.clear(); }
  public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return null; }
  public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getParameterMetaData"); }

  public void setNull(int i, int sqlType) throws SQLException { bind(i, null); }
  public void setNull(int i, int sqlType, String typeName) throws SQLException { bind(i, null); }
  public void setBoolean(int i, boolean x) throws SQLException { bind(i, x); }
  public void setByte(int i, byte x) throws SQLException { bind(i, (int) x); }
  public void setShort(int i, short x) throws SQLException { bind(i, (int) x); }
  public void setInt(int i, int x) throws SQLException { bind(i, x); }
  public void setLong(int i, long x) throws SQLException { bind(i, x); }
  public void setFloat(int i, float x) throws SQLException { bind(i, (double) x); }
  public void setDouble(int i, double x) throws SQLException { bind(i, x); }
  public void setBigDecimal(int i, BigDecimal x) throws SQLException { bind(i, x); }
  public void setString(int i, String x) throws SQLException { bind(i, x); }
  public void setNString(int i, String x) throws SQLException { bind(i, x); }
  public void setBytes(int i, byte[] x) throws SQLException { bind(i, x); }
  public void setDate(int i, Date x) throws SQLException { bind(i, x); }
  public void setTime(int i, Time x) throws SQLException { bind(i, x); }
  public void setTimestamp(int i, Timestamp x) throws SQLException { bind(i, x); }
  public void setDate(int i, Date x, Calendar cal) throws SQLException { bind(i, x); }
  public void setTime(int i, Time x, Calendar cal) throws SQLException { bind(i, x); }
  public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { bind(i, x); }
  public void setObject(int i, Object x) throws SQLException { bind(i, x); }
  public void setObject(int i, Object x, int sqlType) throws SQLException { bind(i, QueryResult.convert(x, sqlType)); }
  public void setObject(int i, Object x, int sqlType, int scale) throws SQLException { bind(i, QueryResult.convert(x, sqlType)); }
  public void setAsciiStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
  @SuppressWarnings("deprecation")
  public void setUnicodeStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
  public void setBinaryStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
  public void setCharacterStream(int i, Reader x, int length) throws SQLException { throw unsupported(); }
  public void setAsciiStream(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
  public void setBinaryStream(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
  public void setCharacterStream(int i, Reader x, long length) throws SQLException { throw unsupported(); }
  public void setNCharacterStream(int i, Reader x, long length) throws SQLException { throw unsupported(); }
  public void setAsciiStream(int i, InputStream x) throws SQLException { throw unsupported(); }
  public void setBinaryStream(int i, InputStream x) throws SQLException { throw unsupported(); }
  public void setCharacterStream(int i, Reader x) throws SQLException { throw unsupported(); }
  public void setNCharacterStream(int i, Reader x) throws SQLException { throw unsupported(); }
  public void setRef(int i, Ref x) throws SQLException { throw unsupported(); }
  public void setBlob(int i, Blob x) throws SQLException { throw unsupported(); }
  public void setBlob(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
  public void setBlob(int i, InputStream x) throws SQLException { throw unsupported(); }
  public void setClob(int i, Clob x) throws SQLException { throw unsupported(); }
  public void setClob(int i, Reader x, long length) throws SQLException { throw unsupported(); }
  public void setClob(int i, Reader x) throws SQLException { throw unsupported(); }
  public void setNClob(int i, NClob x) throws SQLException { throw unsupported(); }
  public void setNClob(int i, Reader x, long length) throws SQLException { throw unsupported(); }
  public void setNClob(int i, Reader x) throws SQLException { throw unsupported(); }
  public void setArray(int i, Array x) throws SQLException { throw unsupported(); }
  public void setURL(int i, URL x) throws SQLException { bind(i, x == null ? null : x.toString()); }
  public void setRowId(int i, RowId x) throws SQLException { throw unsupported(); }
  public void setSQLXML(int i, SQLXML x) throws SQLException { throw unsupported(); }

  private static SQLFeatureNotSupportedException unsupported() {
    return new SQLFeatureNotSupportedException("This parameter type is not supported.");
  }
}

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
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.util.Calendar;
import java.util.Map;

/**
 * A call of a stored procedure on a connection: a prepared statement whose SQL is the call. Output
 * parameters and parameters by name need the procedures: until then they are not supported.
 */
public class CallableStatementBase extends PreparedStatementBase implements CallableStatement {
  public CallableStatementBase(String sql, ConnectionSession session, int resultSetType, int resultSetConcurrency, int holdability) throws SQLException {
    super(sql, session, resultSetType, resultSetConcurrency, holdability);
  }

  private static SQLFeatureNotSupportedException notYet() {
    return new SQLFeatureNotSupportedException("not yet");
  }
  @Override public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { throw notYet(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { throw notYet(); }
  @Override public boolean wasNull() throws SQLException { throw notYet(); }
  @Override public String getString(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public boolean getBoolean(int parameterIndex) throws SQLException { throw notYet(); }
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
  @Override public Object getObject(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Object getObject(int parameterIndex, Map<String,Class<?>> map) throws SQLException { throw notYet(); }
  @Override public Ref getRef(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Blob getBlob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Clob getClob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public Array getArray(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.sql.Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  @Override public java.sql.Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw notYet(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { throw notYet(); }
  @Override public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw notYet(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw notYet(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw notYet(); }
  @Override public java.net.URL getURL(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public void setURL(String parameterName, URL val) throws SQLException { throw notYet(); }
  @Override public void setNull(String parameterName, int sqlType) throws SQLException { throw notYet(); }
  @Override public void setBoolean(String parameterName, boolean x) throws SQLException { throw notYet(); }
  @Override public void setByte(String parameterName, byte x) throws SQLException { throw notYet(); }
  @Override public void setShort(String parameterName, short x) throws SQLException { throw notYet(); }
  @Override public void setInt(String parameterName, int x) throws SQLException { throw notYet(); }
  @Override public void setLong(String parameterName, long x) throws SQLException { throw notYet(); }
  @Override public void setFloat(String parameterName, float x) throws SQLException { throw notYet(); }
  @Override public void setDouble(String parameterName, double x) throws SQLException { throw notYet(); }
  @Override public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw notYet(); }
  @Override public void setString(String parameterName, String x) throws SQLException { throw notYet(); }
  @Override public void setBytes(String parameterName, byte[] x) throws SQLException { throw notYet(); }
  @Override public void setDate(String parameterName, java.sql.Date x) throws SQLException { throw notYet(); }
  @Override public void setTime(String parameterName, java.sql.Time x) throws SQLException { throw notYet(); }
  @Override public void setTimestamp(String parameterName, java.sql.Timestamp x) throws SQLException { throw notYet(); }
  @Override public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw notYet(); }
  @Override public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw notYet(); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw notYet(); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw notYet(); }
  @Override public void setObject(String parameterName, Object x) throws SQLException { throw notYet(); }
  @Override public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw notYet(); }
  @Override public void setDate(String parameterName, java.sql.Date x, Calendar cal) throws SQLException { throw notYet(); }
  @Override public void setTime(String parameterName, java.sql.Time x, Calendar cal) throws SQLException { throw notYet(); }
  @Override public void setTimestamp(String parameterName, java.sql.Timestamp x, Calendar cal) throws SQLException { throw notYet(); }
  @Override public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw notYet(); }
  @Override public String getString(String parameterName) throws SQLException { throw notYet(); }
  @Override public boolean getBoolean(String parameterName) throws SQLException { throw notYet(); }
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
  @Override public Object getObject(String parameterName) throws SQLException { throw notYet(); }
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
  @Override public RowId getRowId(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public RowId getRowId(String parameterName) throws SQLException { throw notYet(); }
  @Override public void setRowId(String parameterName, RowId x) throws SQLException { throw notYet(); }
  @Override public void setNString(String parameterName, String value) throws SQLException { throw notYet(); }
  @Override public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw notYet(); }
  @Override public void setNClob(String parameterName, NClob value) throws SQLException { throw notYet(); }
  @Override public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw notYet(); }
  @Override public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw notYet(); }
  @Override public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw notYet(); }
  @Override public NClob getNClob(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public NClob getNClob(String parameterName) throws SQLException { throw notYet(); }
  @Override public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw notYet(); }
  @Override public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public SQLXML getSQLXML(String parameterName) throws SQLException { throw notYet(); }
  @Override public String getNString(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public String getNString(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getNCharacterStream(String parameterName) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException { throw notYet(); }
  @Override public java.io.Reader getCharacterStream(String parameterName) throws SQLException { throw notYet(); }
  @Override public void setBlob(String parameterName, Blob x) throws SQLException { throw notYet(); }
  @Override public void setClob(String parameterName, Clob x) throws SQLException { throw notYet(); }
  @Override public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw notYet(); }
  @Override public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw notYet(); }
  @Override public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw notYet(); }
  @Override public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw notYet(); }
  @Override public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw notYet(); }
  @Override public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw notYet(); }
  @Override public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw notYet(); }
  @Override public void setClob(String parameterName, Reader reader) throws SQLException { throw notYet(); }
  @Override public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw notYet(); }
  @Override public void setNClob(String parameterName, Reader reader) throws SQLException { throw notYet(); }
  @Override public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw notYet(); }
  @Override public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw notYet(); }
}

package VelnoRen;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Describes the parameters of a stored procedure call.
 */
public class ParameterMetaDataBase implements ParameterMetaData {
  protected final CallableParameters params;

  public ParameterMetaDataBase(CallableParameters params) throws SQLException {
    this.params = params;
  }

  @Override public int getParameterCount() throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public int isNullable(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public boolean isSigned(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public int getPrecision(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public int getScale(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public int getParameterType(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public String getParameterTypeName(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public String getParameterClassName(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }
  @Override public int getParameterMode(int param) throws SQLException { throw new SQLFeatureNotSupportedException("not yet"); }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Cannot unwrap to " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}

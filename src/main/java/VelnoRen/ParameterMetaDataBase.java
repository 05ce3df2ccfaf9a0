/*
 * Answers JDBC parameter metadata from a CallableParameters object: count, mode, type and
 * nullability come from it, while signedness, precision and scale are fixed answers. Lookups that
 * can fail with ReportException are rewrapped as SQLException through DriverUtils.
 */
package VelnoRen;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.JDBCType;
import java.sql.Types;

/**
 * Describes the ? parameters of a stored procedure call, as getProcedureColumns lists the procedure's parameters.
 */
public class ParameterMetaDataBase implements ParameterMetaData {
  protected final CallableParameters params;

  public ParameterMetaDataBase(CallableParameters params) throws SQLException {
    this.params = params;
  }

  @Override public int getParameterCount() throws SQLException { return params.getCount(); }
  @Override public int isNullable(int param) throws SQLException { return required(param) ? parameterNoNulls : parameterNullable; }
  @Override public boolean isSigned(int param) throws SQLException { return false; }
  @Override public int getPrecision(int param) throws SQLException { return 2000; }
  @Override public int getScale(int param) throws SQLException { return 0; }
  @Override public int getParameterType(int param) throws SQLException { return type(param); }
  /**
   * The type name is the JDBCType constant's name for the code, so Types.VARCHAR gives VARCHAR; a
   * code that JDBCType does not know makes valueOf throw IllegalArgumentException.
   */
  @Override public String getParameterTypeName(int param) throws SQLException { return JDBCType.valueOf(type(param)).getName(); }
  /**
   * Only VARCHAR maps to java.lang.String; every other type is reported as java.lang.Object.
   */
  @Override public String getParameterClassName(int param) throws SQLException { return type(param) == Types.VARCHAR ? String.class.getName() : Object.class.getName(); }

  @Override
  public int getParameterMode(int param) throws SQLException {
    try {
      // Each parameter is reported as either OUT or IN; parameterModeInOut is never returned.
      return params.isOut(param) ? parameterModeOut : parameterModeIn;
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  private int type(int param) throws SQLException {
    try {
      return params.getType(param);
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  private boolean required(int param) throws SQLException {
    try {
      return params.isRequired(param);
    } catch (ReportException e) {
      throw DriverUtils.wrap(e);
    }
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return DriverUtils.unwrap(this, iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Answers from this object's own type alone.
    return iface.isInstance(this);
  }
}

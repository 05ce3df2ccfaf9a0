package cdata.jdbc.googleads;

import VelnoRen.CallableStatementBase;
import VelnoRen.ConnectionSession;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GoogleAdsCallableStatement extends CallableStatementBase implements CallableStatement {

  /**
   * resultSetType, resultSetConcurrency and holdability are passed through unchanged to the base
   * statement.
   */
  public GoogleAdsCallableStatement(String sql, ConnectionSession conn, int resultSetType, int resultSetConcurrency, int holdability) throws SQLException {
    super(sql, conn, resultSetType, resultSetConcurrency, holdability);
  }

}

package cdata.jdbc.googleads;

import VelnoRen.CallableStatementBase;
import VelnoRen.ConnectionSession;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GoogleAdsCallableStatement extends CallableStatementBase implements CallableStatement {

  /**
   * rst, rsc and hold are passed through unchanged to the base statement.
   */
  public GoogleAdsCallableStatement(String sql, ConnectionSession conn, int rst, int rsc, int hold) throws SQLException {
    super(sql, conn, rst, rsc, hold);
  }

}

/*
 * Extends the data source to hand out pooled connections. Each pooled connection wraps a fresh
 * physical connection obtained through the inherited getConnection.
 */
package cdata.jdbc.googleads;

import VelnoRen.DriverUtils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class GoogleAdsConnectionPoolDataSource extends GoogleAdsDataSource implements ConnectionPoolDataSource {
  public GoogleAdsConnectionPoolDataSource() {
    super();
  }
  public GoogleAdsConnectionPoolDataSource(String url) {
    super(url);
  }
  /**
   * @see javax.sql.ConnectionPoolDataSource#getPooledConnection()
   */
  @Override
  public PooledConnection getPooledConnection() throws SQLException {
    // Passes null credentials to the two-argument overload.
    return this.getPooledConnection(null, null);
  }
  /**
   * @see javax.sql.ConnectionPoolDataSource#getPooledConnection(String, String)
   */
  @Override
  public PooledConnection getPooledConnection(String user, String password) throws SQLException {
    Connection physicalConnection = this.getConnection(user, password);
    // A null physical connection is reported as an SQLException and is never wrapped.
    if (physicalConnection == null)
      throw DriverUtils.error("Invalid physical connection.");
    return new GoogleAdsPooledConnection(physicalConnection);
  }
}

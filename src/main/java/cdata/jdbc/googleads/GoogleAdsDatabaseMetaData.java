package cdata.jdbc.googleads;

import VelnoRen.ConnectionSession;
import VelnoRen.DatabaseMetaDataBase;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Driver provides information about schemas, tables, etc.
*/
public class GoogleAdsDatabaseMetaData extends DatabaseMetaDataBase implements DatabaseMetaData {
  public GoogleAdsDatabaseMetaData(ConnectionSession parent) {
    super(parent);
  }

  /**
   * What's the name of this driver?
   *
   * @return driver name
   * @throws SQLException if a database access error occurs
   */
  @Override
  public String getDriverName() throws SQLException {
    // The reported driver and product versions should be kept consistent with the major and minor
    // numbers below.
    return "Acme JDBC Driver for Google Ads 2026";
  }

  /**
   * What's the name of this database product?
   *
   * @return database product name
   * @throws SQLException if a database access error occurs
   */
  @Override
  public String getDatabaseProductName() throws SQLException {
    return "Google Ads";
  }

  /**
   * What's the version of this database product?
   *
   * @return database version
   * @throws SQLException if a database access error occurs
   */
  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return "26.0.9655";
  }

  /**
   * What's this JDBC driver's major version number?
   *
   * @return JDBC driver major version
   */
  @Override
  public int getDriverMajorVersion() {
    // Must match the first part of the version strings, currently 26.
    return 26;
  }

  /**
   * What's this JDBC driver's minor version number?
   *
   * @return JDBC driver minor version number
   */
  @Override
  public int getDriverMinorVersion() {
    // Must match the second part of the version strings.
    return 0;
  }

  /**
   * What's the version of this driver?
   *
   * @return driver version
   * @throws SQLException if a database access error occurs
   */
  @Override
  public String getDriverVersion() throws SQLException {
    return "26.0.9655.0";
  }
}

/*
 * JNDI-referenceable DataSource whose connection behaviour depends only on its url. Each
 * getConnection creates a new GoogleAdsDriver and connects with that url. getReference stores the
 * class name and url, so GoogleAdsDataSourceObjectFactory can rebuild the same kind of data
 * source. The login timeout, log writer and parent logger are only stored or answered with
 * constants.
 */
package cdata.jdbc.googleads;

import VelnoRen.GoogleAdsDriver;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

public class GoogleAdsDataSource implements javax.naming.Referenceable, javax.sql.DataSource {
  /**
   * Named in every Reference so that a JNDI lookup rebuilds the object with this factory.
   */
  private static final String objectFactoryName = GoogleAdsDataSourceObjectFactory.class.getName();

  // Property names
  public static final String REF_NAME_CLASS = "class";
  /**
   * REF_NAME_CLASS and REF_NAME_URL are the RefAddr keys that the factory reads back.
   */
  public static final String REF_NAME_URL = "_url";

  public static final String PROPERTY_NAME_USER = "user";
  public static final String PROPERTY_NAME_PWD = "password";

  // Connection settings
  private String url;

  private java.io.PrintWriter logWriter;

  public GoogleAdsDataSource() {
    this(null);
  }

  public GoogleAdsDataSource(String url) {
    this.url = url;
  }

  @Override
  public java.sql.Connection getConnection() throws SQLException {
    return this.getConnection(null, null);
  }

  @Override
  public java.sql.Connection getConnection(String username, String password) throws SQLException {
    java.util.Properties props = new java.util.Properties();
    // connect receives an empty Properties object, so the url alone configures the connection.
    return new GoogleAdsDriver().connect(this.url, props);
  }

  public void setRTK(String rtk) {
   // Forwards to the static GoogleAdsDriver.setRTK; nothing is stored on this instance.
   GoogleAdsDriver.setRTK(rtk);
  }

  /**
   * @see javax.sql.CommonDataSource#getLogWriter()
   */
  @Override
  public java.io.PrintWriter getLogWriter() throws SQLException {
    return this.logWriter;
  }

  /**
   * @see javax.sql.CommonDataSource#setLogWriter(java.io.PrintWriter)
   */
  @Override
  public void setLogWriter(java.io.PrintWriter out) throws SQLException {
    this.logWriter = out;
  }

  /**
   * @see javax.sql.CommonDataSource#setLoginTimeout(int)
   */
  @Override
  public void setLoginTimeout(int seconds) throws SQLException {
  }

  /**
   * @see javax.sql.CommonDataSource#getLoginTimeout()
   */
  @Override
  public int getLoginTimeout() throws SQLException {
    // Always 0, and setLoginTimeout ignores its argument.
    return 0;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    return null;
  }

  /**
   * @see java.sql.Wrapper#unwrap(Class<T>)
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Returns this object for its own class or any supertype, for example Referenceable.class; any
    // other interface throws.
    if (iface.isAssignableFrom(this.getClass()))
      return iface.cast(this);
    else
      throw new SQLException("Cannot unwrap to " + iface.getName());
  }

  /**
   * @see java.sql.Wrapper#isWrapperFor(Class<?>)
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * @see javax.naming.Referenceable#getReference()
   */
  @Override
  public javax.naming.Reference getReference() {
    // Uses the runtime class name, so a pooled subclass records its own name and is rebuilt as the
    // same type.
    javax.naming.Reference ref = new javax.naming.Reference(this.getClass().getName(), GoogleAdsDataSource.objectFactoryName, null);
    ref.add(new javax.naming.StringRefAddr(REF_NAME_CLASS, this.getClass().getName()));
    ref.add(new javax.naming.StringRefAddr(REF_NAME_URL, this.url));
    return ref;
  }

  /**
   * Retrieves the connection url.
   *
   * @return a <code>String</code> containing the connection url
   * @see #setUrl
   */
  public String getUrl() {
    return this.url;
  }

  /**
   * Sets the connection url.
   *
   * @param u the connection url
   * @see #getUrl()
   */
  public void setUrl(String u) {
    this.url = u;
  }

  /**
   * Retrieves the connection url.
   */
  public String getURL() {
    // getURL and setURL are aliases of getUrl and setUrl and share the same field.
    return getUrl();
  }

  /**
   * Sets the connection url.
   */
  public void setURL(String url) {
    setUrl(url);
  }

}

package VelnoRen;

import java.sql.Connection;
import java.sql.Driver;
import java.util.List;
import java.util.Properties;

/**
 * What stands behind a JDBC connection: its settings, URL and state. With UseConnectionPooling=true,
 * closing it gives its settings back to the pool of its settings string.
 */
public abstract class ConnectionSession {
  private final ConnectionDetails details;
  private Connection connection;
  private String url;
  private boolean closed;
  /**
   * getAttributes hands out this same table, so values put there last as long as the session does.
   */
  private final java.util.Hashtable<String, Object> attributes = new java.util.Hashtable<String, Object>();

  protected ConnectionSession(ConnectionDetails details) {
    this.details = details;
  }

  public ConnectionDetails getDetails() {
    return details;
  }

  /**
   * With ConnectOnOpen=true the settings are tried at once.
   */
  public void initialize(Driver driver, Properties providerSettings) throws Exception {
    // parseBoolean is true only for "true" in any case. A missing or other value runs no test
    // here.
    if (Boolean.parseBoolean(details.getProperty("ConnectOnOpen")))
      details.test();
    ConnectionLogger logger = details.getLogger();
    if (logger != null)
      logger.log(1, LogLevel.Verbose, "Connection opened.");
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * The JDBC connection this session stands behind.
   */
  public Connection getConnection() {
    return connection;
  }

  void setConnection(Connection connection) {
    this.connection = connection;
  }

  /** Runs one statement; its ? markers take the parameters by position; maxRows 0 gives all rows. */
  public ResultCursor execute(String sql, List<Object> parameters, int maxRows) throws ReportException {
    return QueryEngine.execute(this, sql, parameters, maxRows);
  }

  /** Values kept for the session's later statements. */
  public java.util.Hashtable<String, Object> getAttributes() {
    return attributes;
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    // A second close returns here, so pooled settings are never given back twice.
    if (closed)
      return;
    closed = true;
    // Only "true" in any case releases to the pool. Otherwise the settings are dropped.
    if (Boolean.parseBoolean(details.getProperty("UseConnectionPooling")))
      ConnectionRegistry.getInstance().release(details);
  }
}

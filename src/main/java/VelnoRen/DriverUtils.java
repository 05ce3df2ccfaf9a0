package VelnoRen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The JDBC side's errors and the glue between a connection and its session.
 */
public final class DriverUtils {

  public static SQLException error(String message) {
    return new SQLException(message);
  }

  public static SQLException wrap(Exception e) {
    if (e instanceof SQLException)
      return (SQLException) e;
    // SQLExceptions pass through unchanged; others are wrapped with their display text and kept as
    // the cause.
    return new SQLException(ExceptionText.describe(e), e);
  }

  /** Wrapper.unwrap for a JDBC object that wraps nothing but itself. */
  public static <T> T unwrap(Object self, Class<T> iface) throws SQLException {
    // Only the object itself can be returned; there is no delegate to try.
    if (iface.isInstance(self))
      return iface.cast(self);
    throw new SQLException("Cannot unwrap to " + iface.getName());
  }

  /**
   * The ConnectionSession behind a connection, also one handed out by a pooled connection.
   */
  public static Object unwrap(Connection c) throws SQLException {
    // This relies on the connection's own unwrap, so a pooled wrapper has to forward the request.
    return c.unwrap(ConnectionSession.class);
  }

  /**
   * The settings text: the content of the file when settingsLocation names one (the "config:" URL
   * form), else settingsLocation itself.
   */
  public static String readConfigText(String settingsLocation) throws IOException {
    return readConfigText(settingsLocation, false);
  }

  /** With config (the "config:" URL form) settingsLocation must name a file. */
  public static String readConfigText(String settingsLocation, boolean config) throws IOException {
    File f = new File(settingsLocation);
    // With config, a missing file is an error rather than being read as settings text.
    if (config && !f.isFile())
      throw new java.io.FileNotFoundException("The settings file " + settingsLocation + " does not exist.");
    // A directory or a missing path is not a file, so its name itself is returned as the settings
    // text.
    return f.isFile() ? Files.readString(f.toPath()) : settingsLocation;
  }

  public static Object sessionOf(ConnectionBase c) {
    // Whatever getImpl gives is returned, without a cast.
    return c.getImpl();
  }
}

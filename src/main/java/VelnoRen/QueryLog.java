/*
 * Sends query notes to the session's connection logger at verbose level, prefixed by category.
 */
package VelnoRen;

/** Writes a query's notes to its session's log file. */
public class QueryLog {
  private final ConnectionLogger logger;

  private QueryLog(ConnectionLogger logger) {
    this.logger = logger;
  }

  public static QueryLog forSession(ConnectionSession session) {
    // A null session yields a log whose calls do nothing.
    return new QueryLog(session == null ? null : session.getDetails().getLogger());
  }

  public void log(String message, LogCategory category) {
    if (logger != null)
      logger.log(3, LogLevel.Verbose, "{0}: {1}", category, message);
  }
}

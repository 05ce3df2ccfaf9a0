package VelnoRen;

/**
 * The category a connection's log line is written under.
 */
public enum LogLevel {
  /**
   * The only level there is.
   */
  Verbose
}

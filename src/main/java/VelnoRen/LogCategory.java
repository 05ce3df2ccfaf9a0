package VelnoRen;

/** What a query log line tells. */
public enum LogCategory {
  /**
   * The only category there is.
   */
  COMMENTS
}

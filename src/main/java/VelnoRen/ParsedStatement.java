package VelnoRen;

/** Another name of Statement; the parser makes these. */
public class ParsedStatement extends SelectStatement {
  /** As Statement.parse, for callers that re-read text the parser wrote: an error is unchecked. */
  public static ParsedStatement parse(String sql) {
    try {
      // A ReportException here becomes an IllegalArgumentException with the same message and
      // cause.
      return Statement.parse(sql);
    } catch (ReportException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}

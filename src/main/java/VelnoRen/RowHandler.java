package VelnoRen;

/** Takes the rows a request reads, one at a time. */
public interface RowHandler {
  /**
   * Receives the task for each row in turn and may fail with ReportException.
   */
  void handleRow(ReportTask task) throws ReportException;
}

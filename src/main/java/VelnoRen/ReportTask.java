package VelnoRen;

import java.util.HashMap;

/**
 * An operation the engine runs in a ReportContext. Each operation overrides the steps it has;
 * the engine runs a table's operation through execute, which starts with initialize when the
 * operation needs one.
 */
public interface ReportTask {
  default String getName() {
    return null;
  }

  default void initialize(ReportContext context) throws ReportException {
  }

  default void execute(ReportContext context) throws ReportException {
  }

  /**
   * Called by ReportContext.execute(op, row) right after execute. By default it does nothing.
   */
  default void fetchAccessibleCustomers(ReportContext context) throws ReportException {
  }

  /** A row's value of the column. */
  default String getValue(String name) {
    return null;
  }

  default HashMap getValues() {
    return null;
  }
}

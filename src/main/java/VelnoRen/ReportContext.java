package VelnoRen;

import java.util.TreeMap;

/**
 * What one operation runs with: named values ("connection" holds the ConnectionDetails, "table" the
 * ResourceConfig read, "columns" its FieldInfo[], "statement" the parsed statement) and the output its rows are saved into.
 */
public class ReportContext {
  private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private final ReportOutput output = new ReportOutput();

  public Object get(String name) {
    return values.get(name);
  }

  public void put(String name, Object value) {
    values.put(name, value);
  }

  public ReportOutput getOutput() {
    return output;
  }

  /** Runs the operation and returns the rows it saved. */
  public QueryResult run(ReportTask task) throws ReportException {
    task.execute(this);
    return output.toResult();
  }
}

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

  /** A setting of the operation: the table's property of that name, else the connection's. */
  public String getProperty(String name) {
    ResourceConfig table = (ResourceConfig) get("table");
    String value = table == null ? null : table.getProperty(name);
    return value != null ? value : ((ConnectionDetails) get("connection")).getProperty(name);
  }

  public Object getAttribute(String name) {
    return get(name);
  }

  public ParameterSet createParameters() {
    return new ParameterSet();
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

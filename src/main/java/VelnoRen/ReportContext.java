package VelnoRen;

import java.util.TreeMap;

/**
 * What one operation runs with: named values ("connection" holds the ConnectionDetails, "table" the
 * ResourceConfig read, "columns" its FieldInfo[], "statement" the parsed statement) and the output its rows are saved into.
 */
public class ReportContext {
  private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private final ReportOutput output = new ReportOutput();
  private final params params = new params();
  private final ProcedureInputs inputs = new ProcedureInputs();
  private final TreeMap<String, String> outputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public Object get(String name) {
    return values.get(name);
  }

  public void put(String name, Object value) {
    values.put(name, value);
  }

  public Object getObject(String name) {
    return get(name);
  }

  public params getParams() {
    return params;
  }

  public String getParam(String name) {
    return params.get(name);
  }

  /** The input values of a procedure call. */
  public ProcedureInputs getInputs() {
    return inputs;
  }

  public String getInput(String name) {
    return inputs.getValue(name);
  }

  public void setOutput(String name, String value) {
    outputs.put(name, value);
  }

  /** Saves the output values set so far as a row of the output. */
  public void flush() throws ReportException {
    output.add(outputs);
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

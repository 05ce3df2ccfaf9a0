package VelnoRen;

import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What one operation runs with: named values ("connection" holds the ConnectionDetails, "table" the
 * ResourceConfig read, "columns" its FieldInfo[], "statement" the parsed statement) and the output its rows are saved into.
 */
public class ReportContext {
  private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private final ReportOutput output = new ReportOutput();
  private ReportRow row = new ReportRow();

  public Object get(String name) {
    return values.get(name);
  }

  public void put(String name, Object value) {
    values.put(name, value);
  }

  public ReportOutput getOutput() {
    return output;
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

  /** The row being filled; emitRow saves it and starts the next. */
  public ReportRow getRow() {
    return row;
  }

  public void setColumn(String name, String value) {
    row.set(name, value);
  }

  public void emitRow() throws ReportException {
    output.add(row.values());
    row = new ReportRow();
  }

  /** Ends the row: values not saved by emitRow are dropped. */
  public void flush() {
    row = new ReportRow();
  }

  /** Runs an operation that has no rows to read: the handler stands for its empty request. */
  public void execute(EmptyResultHandler handler, ParameterSet parameters, ReportBase report) throws ReportException {
    handler.execute(this);
  }

  /**
   * Sends the request the OpSettings of this context describe; each element of its results is a
   * row of the element's values.
   */
  public ReportRow[] executeRequest(AdsRequest request, ParameterSet parameters) throws ReportException {
    XmlExtractionConfig op = (XmlExtractionConfig) get("OpSettings");
    JSONObject json = ApiCall.send(this, "post", op.getUrl(), op.getPostData(), parameters.get("ManagerId"));
    JSONArray results = json.optJSONArray("results");
    ReportRow[] rows = new ReportRow[results == null ? 0 : results.length()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = new ReportRow();
      JSONObject r = results.getJSONObject(i);
      for (String key : r.keySet())
        rows[i].set(key, r.get(key).toString());
    }
    return rows;
  }

  /** Runs the operation and returns the rows it saved. */
  public QueryResult run(ReportTask task) throws ReportException {
    task.execute(this);
    return output.toResult();
  }
}

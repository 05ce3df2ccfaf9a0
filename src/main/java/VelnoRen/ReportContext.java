package VelnoRen;

import java.util.ArrayList;
import java.util.Map;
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
  private ReportRow rootRow;
  // rows emitted by an operation run through execute(op, row), kept as read
  private ArrayList<ReportRow> emitted;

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
    if (emitted != null)
      emitted.add(row);
    else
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

  /** The values of the context, the options an operation starts from. */
  public Map<String, Object> getOptions() {
    return values;
  }

  /** The row of the values an operation runs on. */
  public ReportTask getRootRow() {
    if (rootRow == null)
      rootRow = new ReportRow();
    return rootRow;
  }

  /**
   * Runs another operation in a context of its own, with this context's values and the row as its root
   * row; returns the rows it emitted.
   */
  public ReportTask[] execute(ReportTask op, ReportTask row) throws ReportException {
    ReportContext sub = new ReportContext();
    sub.values.putAll(values);
    sub.rootRow = (ReportRow) row;
    sub.emitted = new ArrayList<ReportRow>();
    op.execute(sub);
    op.fetchAccessibleCustomers(sub);
    return sub.emitted.toArray(new ReportTask[0]);
  }

  /** Runs the operation and returns the rows it saved. */
  public QueryResult run(ReportTask task) throws ReportException {
    task.execute(this);
    return output.toResult();
  }
}

package VelnoRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What one operation runs with: named values ("connection" holds the ConnectionDetails, "table" the
 * ResourceConfig read, "columns" its FieldInfo[], "statement" the parsed statement) and the output its rows are saved into.
 */
public class ReportContext {
  /**
   * Names ignore case, so put("Table", x) replaces the value read by get("table").
   */
  private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private final ReportOutput output = new ReportOutput();
  private final params params = new params();
  private final ProcedureInputs inputs = new ProcedureInputs();
  private final TreeMap<String, String> outputs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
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

  /** Saves the output values set so far as a row of the output; row values not saved by emitRow are dropped. */
  public void flush() throws ReportException {
    // Nothing is added when no output value was set. Rows go to the output, which must already
    // have started.
    if (!outputs.isEmpty())
      output.add(outputs);
    // Flushing also starts a fresh row, dropping values set on the old one.
    row = new ReportRow();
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

  /**
   * Saves the row. A schema row (@isschema, a native query's field as the field service gives it) is
   * kept for the session instead: the columns of its native queries take their types from these.
   */
  public void emitRow() throws ReportException {
    // Schema rows never reach the output. They only record a type for ColumnName in the session.
    if (StringUtils.toBoolean(row.get("@isschema"), false))
      nativeFieldTypes().put(row.get("ColumnName"), row.get("DataTypeName"));
    else if (emitted != null)
      emitted.add(row);
    else {
      // The output must start before add, which throws otherwise. For a native query the first
      // real row fixes the columns from the schema rows seen so far.
      startNativeOutput();
      output.add(row.values());
    }
    // Every call leaves an empty row, so no value carries over to the next row.
    row = new ReportRow();
  }

  /** Runs an operation that has no rows to read: the handler stands for its empty request. */
  public void execute(EmptyResultHandler handler, ParameterSet parameters, ReportBase report) throws ReportException {
    handler.execute(this);
  }

  /**
   * Sends the request the OpSettings of this context describe, page after page; each element of its
   * results is a row of the element's values.
   */
  public ReportRow[] executeRequest(AdsRequest request, ParameterSet parameters) throws ReportException {
    XmlExtractionConfig op = (XmlExtractionConfig) get("OpSettings");
    ArrayList<ReportRow> rows = new ArrayList<ReportRow>();
    // The body starts from PostData; its page_token is overwritten after each page.
    JSONObject body = new JSONObject(op.getPostData());
    do {
      JSONObject json = ApiCall.send(this, "post", op.getUrl(), body.toString(), parameters.get("ManagerId"));
      JSONArray results = json.optJSONArray("results");
      for (int i = 0; results != null && i < results.length(); i++) {
        ReportRow row = new ReportRow();
        JSONObject r = results.getJSONObject(i);
        for (String key : r.keySet())
          row.set(key, r.get(key).toString());
        rows.add(row);
      }
      // A missing nextPageToken becomes "", which ends the loop. Each page is sent with the same
      // ManagerId.
      body.put("page_token", json.optString("nextPageToken", ""));
    } while (!body.getString("page_token").isEmpty());
    return rows.toArray(new ReportRow[0]);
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
    // The sub context gets its own map, so later puts in either context don't reach the other.
    sub.values.putAll(values);
    // The row must be a ReportRow; the cast throws otherwise.
    sub.rootRow = (ReportRow) row;
    // A non-null list makes emitRow collect rows instead of writing to the output.
    sub.emitted = new ArrayList<ReportRow>();
    op.execute(sub);
    // This always runs after execute, on the same sub context.
    op.fetchAccessibleCustomers(sub);
    return sub.emitted.toArray(new ReportTask[0]);
  }

  @SuppressWarnings("unchecked")
  private Map<String, String> nativeFieldTypes() {
    // The types live in the session store, so schema rows from one operation type the native
    // columns of later ones.
    Map<String, Object> session = SchemaFactory.getSessionStore(this);
    if (session.get("NATIVEFIELDTYPES") == null)
      session.put("NATIVEFIELDTYPES", new Hashtable<String, String>());
    return (Map<String, String>) session.get("NATIVEFIELDTYPES");
  }

  /**
   * The columns of the native query ("query"): each field it selects, named as the field service's rows
   * name it (ad_group.id gives adgroup.id), typed as the session's schema rows say, else VARCHAR.
   */
  public FieldInfo[] nativeColumns() {
    ArrayList<FieldInfo> columns = new ArrayList<FieldInfo>();
    for (ColumnInfo column : ((NativeQuery) get("query")).getResultMetaData().getColumns()) {
      // Table ad_group with column id gives the field "ad_group.id". The field keeps its
      // underscores as the select name; the column name drops them: "adgroup.id".
      String field = (column.getTable() == null ? "" : column.getTableName() + ".") + column.getName();
      String name = StringUtils.replace(field, "_", "");
      String type = nativeFieldTypes().get(name);
      // Names ending INT64 map to BIGINT and INT32 to INTEGER; DOUBLE or FLOAT to DOUBLE; BOOLEAN
      // and DATE to themselves. An unknown or missing type maps to VARCHAR.
      int sqlType = type == null ? Types.VARCHAR : type.endsWith("INT64") ? Types.BIGINT : type.endsWith("INT32") ? Types.INTEGER
          : type.equals("DOUBLE") || type.equals("FLOAT") ? Types.DOUBLE : type.equals("BOOLEAN") ? Types.BOOLEAN
          : type.equals("DATE") ? Types.DATE : Types.VARCHAR;
      Hashtable<String, String> props = new Hashtable<String, String>();
      props.put("OTHER:SELECTNAME", field);
      // Column positions are 1-based, taken from the count so far.
      columns.add(new FieldInfo(columns.size() + 1, "CData", "GoogleAds", null, "NativeQuery", name, name, sqlType, 0, 0, 0,
          false, true, false, true, true, false, false, null, null, props));
    }
    return columns.toArray(new FieldInfo[0]);
  }

  // a native query's output starts with its first row, once the field service's types are known
  private void startNativeOutput() throws ReportException {
    // The output starts at most once, and only for a native query.
    if (SchemaFactory.isNativeQuery(this) && !output.isStarted()) {
      output.setSchema(nativeColumns());
      output.start();
    }
  }

  /** Runs the operation and returns the rows it saved. */
  public QueryResult run(ReportTask task) throws ReportException {
    task.execute(this);
    // This call also runs after the task, so a native query that emitted no rows still gets its
    // columns.
    startNativeOutput();
    return output.toResult();
  }
}

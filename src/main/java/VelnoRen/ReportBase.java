package VelnoRen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An operation that reads a Google Ads view through the API: it builds its request (prepare,
 * buildQuery, requestData), sends it, and saves the rows of the answer, page after page, then for
 * each linked customer queued.
 */
public abstract class ReportBase implements ReportTask {
  protected ReportContext context;
  protected ConnectionDetails config;
  protected ConnectionDetails connection;
  protected ParameterSet parameters;
  protected ParameterSet settings;
  protected AdsRequest request = new AdsRequest();
  protected XmlExtractionConfig opSettings = new XmlExtractionConfig();
  protected QueryInfo query;
  protected QueryTranslator selectQuery;
  protected String tableName;
  protected String basePath;
  protected String httpMethod;
  protected String method;
  protected String body;
  protected String requestUrl;
  protected String baseUrl;
  protected String resultPath;
  protected boolean pending;
  protected Pager pager;
  protected ResourceMetadata fields;
  protected ReportContext sink;
  protected ItemQueue linkedCustomers = new ItemQueue();
  // the customer (and day) entries after the first, for views read per customer
  protected ItemQueue reportValues = new ItemQueue();

  /**
   * Runs the operation: the first page, the pages after it, then those of each further entry and
   * each linked customer queued.
   */
  @Override
  public void execute(ReportContext context) throws ReportException {
    initialize(context);
    // All pages of the first entry are read before any queued entry.
    while (pending)
      fetchPage();
    // The queues are checked again after each entry, so customers queued while reading are read
    // too. Report entries always go before linked customers.
    while (!reportValues.isEmpty() || !linkedCustomers.isEmpty()) {
      // each request's rows come sorted, not all of them together
      context.put("unsorted", Boolean.TRUE);
      // Overwrites rows@next with the next entry, dropping the previous entry's page token.
      parameters.set("rows@next", (reportValues.isEmpty() ? linkedCustomers : reportValues).poll());
      // The first page is fetched unconditionally; pending then says whether more follow.
      fetchPage();
      while (pending)
        fetchPage();
    }
  }

  /**
   * Takes the run's values from the context. The first request is for the customer of WHERE
   * CustomerId = '...', else of ClientCustomerId; ClickView, ClickViewFilteredReport and the views
   * read from a manager take their customer (and day) entries from ClickViewReportLoader, one
   * request each.
   */
  public void initializeBase(ReportContext context) throws ReportException {
    this.context = context;
    // Rows go to the same context the operation reads its settings from.
    this.sink = context;
    this.config = (ConnectionDetails) context.get("connection");
    this.connection = config;
    this.query = new QueryInfo((Statement) context.get("statement"));
    this.tableName = ((ResourceConfig) context.get("table")).getName();
    this.fields = SchemaFactory.getColumns(config, tableName, true);
    // A native query replaces the table's columns with those the native query returns.
    if (SchemaFactory.isNativeQuery(context)) {
      fields = new ResourceMetadata();
      for (FieldInfo f : context.nativeColumns())
        fields.add(f);
    }
    this.baseUrl = ApiCall.baseUrl(config);
    // Set up only once: a second call keeps the customer, queues and started output already in
    // place.
    if (parameters == null) {
      parameters = context.createParameters();
      settings = parameters;
      if (StringUtils.equalsIgnoreCase(tableName, "ClickView") || StringUtils.equalsIgnoreCase(tableName, "ClickViewFilteredReport")
          || QueryUtils.requiresManagerId(tableName)) {
        reportValues.addAll(new ClickViewReportLoader(config, context, new QueryRequest((ConnectionSession) context.get("session"),
            (ParsedStatement) query.getStatement())).loadReportValues());
        // The first entry is taken here; execute polls the rest.
        parameters.set("rows@next", reportValues.poll());
      } else {
        String customerId = QueryUtils.customerIdOf(query.getStatement());
        // WHERE CustomerId wins over the connection's ClientCustomerId, and dashes are removed
        // either way.
        parameters.set("rows@next", QueryUtils.normalizeCustomerId(customerId != null ? customerId : config.getProperty("ClientCustomerId")));
      }
      // WHERE ManagerId = '...' also goes with the time zone request, sent before the query's own
      String managerId = SchemaFactory.findConditionValue(query.getStatement().getFromClause().getWhere(), "ManagerId");
      if (managerId != null)
        parameters.set("ManagerId", managerId);
      // The schema is set and output started only for non-native queries, and only on the first
      // call.
      if (!SchemaFactory.isNativeQuery(context)) {
        context.getOutput().setSchema((FieldInfo[]) context.get("columns"));
        context.getOutput().start();
      }
    }
  }

  public void fetchPage() throws ReportException {
  }

  public void prepare() throws ReportException {
  }

  /**
   * Binds a translator to the statement; the operation translates once it has set the customer. A
   * native query is sent as written: its translator stays unbound.
   */
  public void buildQuery() throws ReportException {
    selectQuery = new AdsSelectQuery((ConnectionSettings) config);
    if (SchemaFactory.isNativeQuery(context))
      return;
    selectQuery.bind(query.getStatement(), SchemaFactory.loadResource(config, null, null, tableName, true, false), fields);
  }

  public void requestData() throws ReportException {
  }

  public void processColumn(FieldInfo field) throws ReportException {
  }

  /** A row read: linked customers are looked at, then the row is saved. */
  public void processRow(ReportRow row) throws ReportException {
    filterLinkedCustomers(row);
    processLinkedRow(row);
  }

  public void filterLinkedCustomers(ReportRow row) throws ReportException {
  }

  public void processLinkedRow(ReportRow row) throws ReportException {
    context.emitRow();
  }

  /** The JSON path of a GAQL field: ad_group.id gives /adGroup/id. */
  public String toPathSegment(String selectName) {
    StringBuilder path = new StringBuilder();
    // Each dot starts a segment, and snake case within it becomes camel case: metrics.cost_micros
    // gives /metrics/costMicros.
    for (String part : StringUtils.split(selectName, ".")) {
      path.append('/');
      String[] words = StringUtils.split(part, "_");
      path.append(words[0]);
      for (int i = 1; i < words.length; i++)
        path.append(StringUtils.capitalize(words[i]));
    }
    return path.toString();
  }

  /**
   * Sends the request and hands each row of the answer (at the config's repeat path, the columns at
   * their paths) to the handler; a nextPageToken leaves the next page pending when paging is on.
   */
  public void execute(ConnectionDetails connection, ParameterSet settings, RowHandler handler, AdsRequest request) throws ReportException {
    // Cleared first, so the last page or a failed send leaves no page pending.
    pending = false;
    // Settings are read from the context's properties; a name counts as one value when set and as
    // none when empty.
    opSettings.loadSettings(new SettingsReader() {
      public String getValue(String name) {
        return context.getProperty(name);
      }

      public int getCount(String name) {
        return StringUtils.isEmpty(getValue(name)) ? 0 : 1;
      }

      public String getValueAt(String name, int index) {
        return getValue(name);
      }
    });
    // the op settings' URL is the one of the native query's field request, never reset
    String url = StringUtils.defaultIfEmpty(requestUrl, opSettings.getUrl());
    // The op settings' request type wins, then the method field, then the request's own method.
    String verb = StringUtils.defaultIfEmpty(opSettings.getRequestType(), StringUtils.defaultIfEmpty(method, request.getMethod()));
    // The op settings' post data replaces the request body, and ManagerId is sent with every call.
    JSONObject json = ApiCall.send(context, verb, url, StringUtils.defaultIfEmpty(opSettings.getPostData(), request.getBody()), parameters.get("ManagerId"));
    // Without repeat paths, rows are read from /json/results; only the first repeat path is used.
    String repeatPath = opSettings.getRepeatElementXpaths().isEmpty() ? "/json/results" : opSettings.getRepeatElementXpaths().get(0);
    // Paths start with /json, which is cut before looking inside the answer.
    Object results = JsonResponseParser.valueAt(json, repeatPath.substring("/json".length()));
    // Missing results, or results that aren't an array, give no rows rather than an error.
    JSONArray rows = results instanceof JSONArray ? (JSONArray) results : new JSONArray();
    for (int i = 0; i < rows.length(); i++) {
      ReportRow row = context.getRow();
      for (Map.Entry<String, String> e : opSettings.getElementNames().entrySet())
        row.set(e.getValue(), text(JsonResponseParser.valueAt(rows.get(i), e.getKey().substring(repeatPath.length()))));
      for (Map.Entry<String, String> e : request.aggregatePaths.entrySet())
        row.set(e.getKey(), text(JsonResponseParser.valueAt(rows.get(i), e.getValue())));
      for (Map.Entry<String, String> e : request.delimitedPaths.entrySet()) {
        Object values = JsonResponseParser.valueAt(rows.get(i), e.getValue());
        // An array is joined with commas; a single value is kept as its text.
        row.set(e.getKey(), values instanceof JSONArray ? join((JSONArray) values) : text(values));
      }
      handler.handleRow(row);
    }
    String token = json.optString("nextPageToken", "");
    // A token with paging off ends the reads after this page.
    if (request.isPagingEnabled() && !token.isEmpty()) {
      // The next page's entry is customer, day (empty when none) and token joined by |, as in
      // 1234567890||TOKEN.
      parameters.set("rows@next", request.getCustomerId() + "|" + StringUtils.defaultIfEmpty(request.getSegmentDate(), "") + "|" + token);
      pending = true;
    }
  }

  private static String text(Object value) {
    // Null stays null, so a missing field is saved as null, not as the text "null".
    return value == null ? null : value.toString();
  }

  private static String join(JSONArray values) {
    List<String> parts = new ArrayList<String>();
    for (int i = 0; i < values.length(); i++)
      parts.add(values.get(i).toString());
    return String.join(",", parts);
  }
}

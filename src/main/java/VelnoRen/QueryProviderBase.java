package VelnoRen;

import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Runs a SELECT on a Google Ads view: adds the view's default filters, lets the field resolver
 * decide what the API does, runs the view's operation, and finishes the rest on the client.
 */
public abstract class QueryProviderBase {
  protected ConnectionContext connection;
  protected ColumnNames columns = new ColumnNames();

  /** Names of the columns a query's WHERE clause reads, lower-case, plain and qualified. */
  protected static class ColumnNames extends HashSet<String> {
    /**
     * Entries are stored lower-case, so this lookup ignores case.
     */
    public boolean hasColumn(String name) {
      return contains(name.toLowerCase());
    }
  }

  /**
   * Matches only the full date-and-time form that FORMAT reads, so bare dates in a filter are left
   * as written.
   */
  private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  /** A filter a provider adds: its text ("WHERE ...") is ANDed to the query's. */
  public static class Condition {
    final String text;

    /**
     * Only the text is kept. Left, operator and right are not stored.
     */
    public Condition(Object left, Object operator, Object right, String text) {
      this.text = text;
    }
  }

  public QueryProviderBase(ConnectionContext connection, ProviderManager manager) {
    this.connection = connection;
  }

  protected String qualifiedName(String table, String column) {
    return table + "." + column;
  }

  public ArrayList<Condition> getDefaultFilters(String objectName, String qualifier) {
    return new ArrayList<Condition>();
  }

  public boolean supportsOperator(Operator op) {
    return false;
  }

  public ResultCursor executeQuery(QueryAction action, TaskList tasks, int maxRows) throws Exception {
    Statement statement = action.getCommand().getStatement();
    QuerySpecification query = statement.getFromClause();
    TableSource table = query.getTable();
    // a native query (or QueryPassthrough) GAQL without FROM names no resource to type its fields by
    if (table == null)
      throw QueryException.of("Error retrieving metadata for the specified native query!");
    // For a join, the leftmost table decides the view, the filters and the qualifier.
    while (table.isJoin())
      table = table.getLeft();
    ConnectionSession session = action.getSession();
    List<ParameterMarker> markers = statement.getParameterMarkers();
    // Parameters beyond the markers are ignored. Too few fails, naming the first missing one
    // counted from 1.
    for (int i = 0; i < markers.size(); i++) {
      if (i >= action.getParameters().size())
        throw QueryException.create("No value is given for parameter {0}.", i + 1);
      markers.get(i).setValue(typed(action.getParameters().get(i)));
    }
    // The alias wins over the table name, so qualified names match what the query writes.
    String qualifier = StringUtils.defaultIfEmpty(table.getAlias(), table.getName());
    for (ColumnReference r : QueryTranslator.references(query.getWhere(), new ArrayList<ColumnReference>())) {
      columns.add(r.getColumnName().toLowerCase());
      // Both forms go in, so hasColumn answers for "col" and "alias.col" alike.
      columns.add(qualifiedName(qualifier, r.getColumnName()).toLowerCase());
    }
    // With no zone set, filter date-times stay as written. With one, each is moved to the same
    // instant in the JVM's zone.
    String zone = ConfigParser.getTimeZone(connection);
    for (Condition c : getDefaultFilters(table.getName(), qualifier)) {
      // a filter's date times are in the connection's time zone, a literal's (as the query builder and the client
      // read it) in the local one
      String text = zone == null ? c.text : DATE_TIME.matcher(c.text).replaceAll(m -> LocalDateTime.parse(m.group(), FORMAT)
          .atZone(ZoneId.of(zone, ZoneId.SHORT_IDS)).withZoneSameInstant(ZoneId.systemDefault()).format(FORMAT));
      // Parsed inside a stand-alone SELECT only to get its WHERE as a node; the table t is never
      // read.
      QueryValue filter = Statement.parse("SELECT * FROM t " + text).getFromClause().getWhere();
      // ANDed in, so a default filter only narrows the query's condition.
      query.where = query.where == null ? filter : new LogicalNode(query.where, LogicalOperator.And, filter);
    }

    ConnectionDetails details = session.getDetails();
    // with QueryPassthrough the statement's text is sent as GAQL, as a NativeQuery's is
    boolean nativeQuery = action.isNativeQuery() || SettingsUtil.toBoolean(details.getProperty("QueryPassthrough"), false);
    ResourceConfig config = nativeQuery ? nativeView(details, table.getName()) : SchemaFactory.loadResource(details, null, null, table.getName(), true, false);
    ResourceMetadata metadata = SchemaFactory.getColumns(details, config.getName(), true);
    // Null for a native query, which skips all client-side evaluation below.
    ResultInfo done = nativeQuery ? null : new ReportingFieldResolver().resolve(action, metadata);
    // Removed rather than read, so a stored projection applies to one statement only.
    Object projection = session.getAttributes().remove("STORED_GAQL_PROJECTION");
    if (projection != null)
      statement.getOptions().getProperties().put("STORED_GAQL_PROJECTION", projection);

    ReportContext context = new ReportContext();
    context.put("connection", details);
    context.put("session", session);
    context.put("statement", statement);
    context.put("table", config);
    context.put("columns", metadata.getFields());
    context.put("nativequery", nativeQuery);
    if (nativeQuery)
      context.put("query", NativeQuery.create(statement.getText(), new ParseOptions(false)));
    QueryResult result = context.run(SchemaCatalog.operation(config));

    // the API does all of a native query
    if (!nativeQuery) {
      // the rows of several requests are sorted each, not all together
      boolean sorted = context.get("unsorted") == null;
      QuerySpecification client = clientPart(query, done, metadata, sorted);
      QueryEvaluator evaluator = new QueryEvaluator(client, action.getParameters());
      // the ORDER BY keys the API sorted by
      if (done != null && sorted) {
        evaluator.sortedBySource = new ArrayList<OrderByItem>(client.getOrderBy());
        // What remains are the keys not listed under OrderBy in done, taken as already sorted by
        // the source.
        evaluator.sortedBySource.removeAll(done.getItemsByKey().getOrDefault(ClauseType.OrderBy, List.of()));
        evaluator.session = session;
      }
      evaluator.prepare(metadata.getFields());
      result = evaluator.apply(result);
    }
    // maxRows of 0 or below means no cap. Extra rows are cut from the result's list in place.
    if (maxRows > 0 && result.getRowCount() > maxRows)
      result.getRows().subList(maxRows, result.getRowCount()).clear();
    return new ForwardingCursor(result);
  }

  /** The view a native query reads: the one named as its GAQL resource, else the one on that resource. */
  private static ResourceConfig nativeView(ConnectionDetails details, String resource) throws ReportException {
    List<ResourceConfig> views = SchemaFactory.listViews(details);
    for (ResourceConfig view : views)
      if (view.getName().equalsIgnoreCase(resource))
        return view;
    // Exact view names are tried across all views first, so they win over internal names.
    for (ResourceConfig view : views)
      if (resource.equalsIgnoreCase(view.getProperty("other:internalname")))
        return view;
    throw QueryException.create("Unknown table '{0}'.", resource);
  }

  /**
   * The query the client runs over the rows: the WHERE clause only when the API didn't do it all,
   * without the comparisons on columns the API returns no value for; ORDER BY only when the API
   * didn't sort them all. LIMIT and OFFSET change nothing on rows the API limited.
   */
  private static QuerySpecification clientPart(QuerySpecification query, ResultInfo done, ResourceMetadata metadata, boolean sorted) throws ReportException {
    QuerySpecification client = query.clone();
    // Null done or no item map means the client runs the whole query.
    Hashtable<ClauseType, List<Object>> left = done == null ? null : done.getItemsByKey();
    if (left == null)
      return client;
    // No Where entry means the API did all of WHERE, so the client drops it.
    client.where = left.containsKey(ClauseType.Where) ? withoutApiOnly(query.getWhere(), metadata) : null;
    // No OrderBy entry and one sorted stream means the API's order stands.
    if (!left.containsKey(ClauseType.OrderBy) && sorted)
      client.setOrderBy(new ItemList<OrderByItem>());
    return client;
  }

  private static QueryValue withoutApiOnly(QueryValue where, ResourceMetadata metadata) throws ReportException {
    // Only AND is split. Dropping one side of an AND leaves the other side valid on its own.
    if (where instanceof LogicalExpression && ((LogicalExpression) where).getOperator() == LogicalOperator.And) {
      QueryValue l = withoutApiOnly(((LogicalExpression) where).getLeft(), metadata);
      QueryValue r = withoutApiOnly(((LogicalExpression) where).getRight(), metadata);
      // When both sides drop, the client gets no condition from this AND.
      return l == null ? r : r == null ? l : new LogicalNode(l, LogicalOperator.And, r);
    }
    // The first referenced column without a returned value decides. Conditions on returned columns
    // stay on the client.
    for (ColumnReference c : QueryTranslator.references(where, new ArrayList<ColumnReference>()))
      if (metadata.hasField(c.getName()) && !QueryTranslator.returned(metadata.getField(c.getName()))) {
        // the API did the comparisons the column takes (as the translator sends them); no one can check another
        OperatorExpression o = where instanceof OperatorExpression ? (OperatorExpression) where : null;
        // Allowed only as column-on-the-left with CUSTOM, with ManagerId equality, or with an
        // operator the field lists as supported.
        if (o == null || !(o.getLeftOperand() instanceof ColumnReference) || o.getOperator() != Operator.CUSTOM
            && !(o.getOperator() == Operator.EQUAL && c.getName().equalsIgnoreCase("ManagerId"))
            && !SchemaFactory.supportsOperator(metadata.getField(c.getName()).getProperty("other:supportedoperators"), o.getOperator()))
          throw QueryException.create("The condition on column {0} with operator {1} can be neither sent to the API nor checked on the client.",
              c.getName(), o != null ? o.getOperatorName() : where instanceof LogicalExpression ? ((LogicalExpression) where).getOperator().toString().toUpperCase() : where);
        return null;
      }
    return where;
  }

  private static TypedValue typed(Object value) {
    if (value == null)
      return new TypedValue(Types.NULL, null, null);
    // Integral types widen to long as BIGINT. Other numbers, BigDecimal included, become DOUBLE
    // through doubleValue.
    if (value instanceof Integer || value instanceof Long || value instanceof Short)
      return new TypedValue(Types.BIGINT, ((Number) value).longValue(), value.toString());
    if (value instanceof Number)
      return new TypedValue(Types.DOUBLE, ((Number) value).doubleValue(), value.toString());
    if (value instanceof Boolean)
      return new TypedValue(Types.BOOLEAN, value, null);
    // Any other value is sent as its string.
    return new TypedValue(Types.VARCHAR, value.toString(), null);
  }
}

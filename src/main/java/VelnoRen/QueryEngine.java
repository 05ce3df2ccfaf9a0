package VelnoRen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runs a statement for a session: parses it, picks its schema (SchemaNameResolver), finds its table
 * in the catalog, runs the table's operation, and finishes the query over the rows on the client.
 */
public final class QueryEngine {
  private QueryEngine() {
  }

  /**
   * {0} appears twice, so one argument fills both sentences.
   */
  static final String CLIENT_SIDE = "Error: {0} are not supported server side. To process {0} on the client side, set the SupportEnhancedSql connection property to true.";

  public static ResultCursor execute(ConnectionSession session, String sql, List<Object> parameters, int maxRows) throws ReportException {
    ParsedStatement statement = Statement.parse(sql);
    // EXEC goes to the stored procedures before any property or FROM check.
    if (statement.getType() == StatementType.EXEC)
      return StoredProcedures.execute(session, statement, parameters);
    ConnectionDetails details = session.getDetails();
    // Only a plain query has a FROM source here; a UNION gives null, so it never counts as a
    // native query.
    TableSource source = statement.getQuery() instanceof QuerySpecification ? statement.getFromClause().getSource() : null;
    // a native GAQL query, or with QueryPassthrough any statement, is the provider's without a catalog look-up
    if (source != null && source.isFunction() && "NativeQuery".equalsIgnoreCase(source.getName())
        || StringUtils.toBoolean(details.getProperty("QueryPassthrough"), false))
      try {
        // The provider gets maxRows itself; on this path nothing is finished on the client.
        return new DateRangeQueryFilter(details, null).executeQuery(new QueryAction(new CommandHolder(statement), session, parameters), null, maxRows);
      } catch (ReportException e) {
        // Report errors pass through unchanged; any other failure is wrapped, with its message as
        // the text.
        throw e;
      } catch (Exception e) {
        throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
      }
    QueryResult result = run(session, statement, parameters);
    // A maxRows of 0 or less keeps every row. Otherwise the surplus is cut after the whole query
    // ran: with 25 rows and maxRows 10, rows 10 to 24 are cleared. The rows list must be mutable.
    if (maxRows > 0 && result.getRowCount() > maxRows)
      result.getRows().subList(maxRows, result.getRowCount()).clear();
    return new ForwardingCursor(result);
  }

  /**
   * A SELECT on one table goes to the table's operation. With SupportEnhancedSQL (the default) a query
   * without a table, on a subquery or on joined tables is finished here over the rows of its FROM entries;
   * without it the table's operation (or, with no table, this method) refuses it.
   */
  static QueryResult run(ConnectionSession session, ParsedStatement statement, List<Object> parameters) throws ReportException {
    // Only a SELECT is run on the client; execute takes EXEC before this point.
    if (statement.getType() != StatementType.SELECT)
      throw QueryException.create("Stored procedures are not supported yet: {0}.", statement.getProcedureName());
    if (!(statement.getQuery() instanceof QuerySpecification))
      throw QueryException.create("UNION is not supported yet.");
    QuerySpecification query = statement.getFromClause();
    TableSource source = query.getSource();
    // SupportEnhancedSQL is on unless it is set to false.
    boolean enhanced = StringUtils.toBoolean(session.getDetails().getProperty("SupportEnhancedSQL"), true);
    // A table whose query needs nothing finished here goes whole to the table's operation. With
    // the property off, any table or join goes there too, and a join sends only its leftmost
    // table.
    if (source != null && (source.isTable() && (!enhanced || !finishedHere(query)) || !enhanced && source.isJoin())) {
      while (source.isJoin())
        source = source.getLeft();
      return table(session, statement, source, parameters);
    }
    // With one table, this is reached only when finishedHere holds; MIN/MAX is then tried first as
    // a sorted, limited read.
    Query minMax = enhanced && source != null && source.isTable() ? minMax(session, statement) : null;
    // The rewritten text goes through run again and is planned from scratch.
    if (minMax != null)
      return run(session, Statement.parse(minMax.toString()), parameters);
    // Left to handle now: no FROM, a subquery, a join or a table function. All but the function
    // need the property on.
    if (!enhanced || source != null && source.isFunction())
      throw QueryException.formatted(CLIENT_SIDE, "'Non-table queries'");
    if (source != null && source.isSubquery())
      try {
        // Built with a context that has no query, so every clause it asks for is null. Any failure
        // stops the query.
        new LimitClauseBuilder(new QueryContext(session, null)).build(statement);
      } catch (Exception e) {
        throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
      }
    // an AND of the WHERE a table's own query carries (from) is done there, ManagerId = '...' too, which no row has a
    // value for; but one on the right of a LEFT JOIN is checked again, to drop the rows the join adds
    QuerySpecification client = query.clone();
    client.where = null;
    for (QueryValue c : conjuncts(query.getWhere(), new ArrayList<QueryValue>())) {
      TableSource s = source;
      boolean pushed = false;
      // An AND counts as carried when a non-LEFT join in the chain has a table on its right that
      // owns all of the AND's columns.
      for (; s != null && s.isJoin(); s = s.getLeft())
        pushed |= s.getJoinType() != TableReference.JoinType.LEFT && s.getRight().isTable() && pushable(c, s.getRight(), false);
      // Otherwise the leftmost entry may carry it; there, an unqualified column is its own only
      // when there are no joins.
      if (!pushed && !(s != null && s.isTable() && pushable(c, s, !query.hasJoins())))
        client.where = client.where == null ? c : new LogicalExpression(client.where, LogicalOperator.And, c);
    }
    QueryEvaluator evaluator = new QueryEvaluator(client, parameters);
    evaluator.settings = session.getDetails();
    // The FROM entries start with no join filter and no keys; each read pushes what it can.
    return evaluator.apply(from(session, query, source, null, List.of(), parameters));
  }

  /**
   * SELECT MIN(x) (or MAX(x)) on one table as the aggregate over the table's first row sorted by x, which the
   * table's operation sorts and limits (MinMaxAggregateRewriter); null when the rewrite doesn't apply.
   */
  private static Query minMax(ConnectionSession session, ParsedStatement statement) throws ReportException {
    ColumnList<SelectItem> items = statement.getFromClause().getSelectItems();
    // Function items without an alias are aliased by their own text, so the rewritten query's
    // columns can take the same names.
    for (SelectItem item : items)
      if (item instanceof FunctionCall && !item.hasAlias())
        item.setAlias(item.toString());
    QueryAssembler assembler = new QueryAssembler(new QuerySection(statement));
    try {
      SectionResult section = new MinMaxAggregateRewriter(assembler, new Scope(statement.getFromClause()))
          .buildSection(new SectionBuilder(session, new CompletionTracker(CompletionState.Partial)), assembler, false);
      // null means the rewrite does not apply, and the query is finished on the client.
      if (section == null)
        return null;
      // Aliases are copied back by position, so the rewrite must keep the select list's length and
      // order.
      for (int i = 0; i < items.size(); i++)
        section.getQuery().getSelectItems().get(i).setAlias(items.get(i).getAlias());
      return section.getQuery();
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
  }

  /** Whether a table's query has functions, aggregates or grouping, which the table's operation leaves to the client. */
  private static boolean finishedHere(QuerySpecification query) {
    // GROUP BY, HAVING or a function in WHERE means the client finishes the query.
    if (!query.getGroupBy().isEmpty() || query.getHaving() != null || hasFunction(query.getWhere()))
      return true;
    // Any select item other than a plain column or * does too, as in SELECT a + 1.
    for (SelectItem item : query.getSelectItems())
      if (!(item instanceof ColumnReference) && !(item instanceof StarColumn))
        return true;
    for (OrderByItem o : query.getOrderBy())
      if (hasFunction(o.getExpression()))
        return true;
    return false;
  }

  private static boolean hasFunction(QueryValue v) {
    // Looks through both sides of a condition; any other value counts only when it is a function
    // call itself.
    if (v instanceof ConditionExpression)
      return hasFunction(((ConditionExpression) v).getLeft()) || hasFunction(((ConditionExpression) v).getRight());
    return v instanceof FunctionCall;
  }

  /**
   * Flattens nested ANDs into the list; OR and NOT stay whole, and null adds nothing. a AND (b OR
   * c) AND d gives [a, b OR c, d].
   */
  private static List<QueryValue> conjuncts(QueryValue v, List<QueryValue> list) {
    if (v instanceof LogicalExpression && ((LogicalExpression) v).getOperator() == LogicalOperator.And) {
      conjuncts(((LogicalExpression) v).getLeft(), list);
      conjuncts(((LogicalExpression) v).getRight(), list);
    } else if (v != null)
      list.add(v);
    return list;
  }

  /** Whether a condition names no function and no column but the table's, so the table's own query can carry it. */
  private static boolean pushable(QueryValue v, TableSource table, boolean only) {
    // Constants and ? markers can be pushed; a list can be pushed only when every value in it can.
    if (v instanceof ColumnReference)
      return mine((ColumnReference) v, table, only);
    if (v instanceof ConditionExpression)
      return pushable(((ConditionExpression) v).getLeft(), table, only) && pushable(((ConditionExpression) v).getRight(), table, only);
    if (v instanceof ValueList)
      return ((ValueList) v).getValues().stream().allMatch(a -> pushable(a, table, only));
    return !(v instanceof FunctionCall);
  }

  private static boolean mine(ColumnReference c, TableSource table, boolean only) {
    TableSource t = c.getTable();
    // An unqualified column belongs to the table only when only is set. A qualified one must match
    // the alias if there is one, else the name, ignoring case.
    return t == null ? only : t.getName().equalsIgnoreCase(table.getAlias() != null ? table.getAlias() : table.getName());
  }

  /** The columns of the table that a query reads: unqualified ones too when the table is the only one. */
  private static String columnList(QuerySpecification query, TableSource table) {
    boolean only = !query.hasJoins();
    LinkedHashSet<String> names = new LinkedHashSet<String>();
    LinkedHashSet<String> aliases = new LinkedHashSet<String>();
    for (SelectItem item : query.getSelectItems()) {
      // Any * in the select list reads every column.
      if (item instanceof StarColumn)
        return "*";
      columns(item, table, only, names);
      if (item.hasAlias())
        aliases.add(item.getAlias().toLowerCase());
    }
    columns(query.getWhere(), table, only, names);
    columns(query.getHaving(), table, only, names);
    for (QueryValue g : query.getGroupBy())
      columns(g, table, only, names);
    for (OrderByItem o : query.getOrderBy())
      if (!(o.getExpression() instanceof ColumnReference && aliases.contains(((ColumnReference) o.getExpression()).getColumnName().toLowerCase())))
        columns(o.getExpression(), table, only, names);
    // Join conditions add their columns too, so the join can compare them after the read.
    for (TableSource j = query.getSource(); j != null && j.isJoin(); j = j.getLeft())
      columns(j.getCondition(), table, only, names);
    // CustomerId and ManagerId, every view's pseudo columns, give the API nothing to select: alone,
    // they are read with the table's columns
    boolean pseudoOnly = names.stream().allMatch(n -> n.equalsIgnoreCase("CustomerId") || n.equalsIgnoreCase("ManagerId"));
    // With no named column, the read is *. Pseudo columns alone read as, for example, "*,
    // CustomerId".
    return names.isEmpty() ? "*" : (pseudoOnly ? "*, " : "") + String.join(", ", names);
  }

  private static void columns(QueryValue v, TableSource table, boolean only, LinkedHashSet<String> names) {
    if (v instanceof ColumnReference) {
      if (mine((ColumnReference) v, table, only))
        names.add(new ColumnReference(((ColumnReference) v).getColumnName()).toString());
    } else if (v instanceof ConditionExpression) {
      columns(((ConditionExpression) v).getLeft(), table, only, names);
      // the right of DURING names a date range, not a column
      if (!(v instanceof OperatorExpression && ((OperatorExpression) v).getOperator() == Operator.CUSTOM))
        columns(((ConditionExpression) v).getRight(), table, only, names);
    } else if (v instanceof FunctionCall)
      for (QueryValue a : ((FunctionCall) v).getArguments())
        columns(a, table, only, names);
    else if (v instanceof ValueList)
      for (QueryValue a : ((ValueList) v).getValues())
        columns(a, table, only, names);
  }

  private static QueryResult table(ConnectionSession session, ParsedStatement statement, TableSource source, List<Object> parameters) throws ReportException {
    QuerySpecification query = statement.getFromClause();
    ConnectionDetails details = session.getDetails();
    SchemaCatalog catalog = new SchemaCatalog(details);
    String schemaName = new SchemaNameResolver(details).withQuery(new QueryInfo(statement)).resolve();
    // the resolver gives a table's catalog before its schema: CData.GoogleAds.Campaign is in GoogleAds
    if (schemaName.equalsIgnoreCase(details.getCatalog()) && source.getSchema() != null)
      schemaName = source.getSchema();
    Schema schema = catalog.find(schemaName);
    if (schema == null)
      throw QueryException.create("Unknown schema '{0}'.", schemaName);
    try {
      ResourceConfig table = SchemaCatalog.findTable(schema, source.getName());
      if (table == null)
        throw QueryException.create("Unknown table '{0}'.", source.getName());
      // Tables with this select are read through the provider with no row limit, and their rows
      // are returned as read.
      if ("googleadsadoSelect".equalsIgnoreCase(table.getProperty("select")))
        return rows(new DateRangeQueryFilter(details, null).executeQuery(new QueryAction(new CommandHolder(statement), session, parameters), null, 0));
      FieldInfo[] columns = schema.tableSource.getColumns(table);
      QueryEvaluator evaluator = new QueryEvaluator(query, parameters);
      evaluator.settings = details;
      // prepare runs before select, so an unknown column or function fails before any row is
      // fetched.
      evaluator.prepare(columns);

      ReportContext context = new ReportContext();
      context.put("connection", details);
      context.put("statement", statement);
      context.put("table", table);
      context.put("columns", columns);
      return evaluator.apply(schema.tableSource.select(table, context));
    } catch (ReportException e) {
      throw e;
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
  }

  /**
   * The rows of a FROM entry, each column named as the query sees it: its table by alias (or name), a
   * subquery's columns by their labels. A table is read with its own SELECT, with filter (a join's keys as ? markers,
   * their values in keys) and the ANDs of the query's WHERE it can carry as its WHERE.
   */
  private static QueryResult from(ConnectionSession session, QuerySpecification query, TableSource source, String filter, List<Object> keys,
      List<Object> parameters) throws ReportException {
    if (source == null) {
      // With no FROM there is one row without columns, so SELECT 1 gives one row.
      List<Object[]> one = new ArrayList<Object[]>();
      one.add(new Object[0]);
      return new QueryResult(new FieldInfo[0], one);
    }
    if (source.isJoin())
      return join(session, query, source, parameters);
    String name = source.getAlias() != null ? source.getAlias() : source.getName();
    QueryResult rows;
    // A subquery runs on its own text with the outer parameters.
    if (source.isSubquery())
      rows = run(session, Statement.parse(source.getSubquery().toString()), parameters);
    else {
      // The join filter's markers come first in the text, so their values lead; WHERE values
      // follow in the order the ANDs are added.
      List<Object> values = new ArrayList<Object>(keys);
      // on the right of a LEFT JOIN only a condition that a row of NULLs fails: the rest must see the rows the join adds
      boolean outer = false;
      for (TableSource j = query.getSource(); j != null && j.isJoin(); j = j.getLeft())
        outer |= j.getRight() == source && j.getJoinType() == TableReference.JoinType.LEFT;
      // Every column reads slot 0 of a one-slot row of nulls, so a condition is tried on a row of
      // NULLs.
      QueryEvaluator nulls = !outer ? null : new QueryEvaluator(query, parameters) {
        @Override
        protected int column(ColumnReference c) {
          return 0;
        }
      };
      for (QueryValue c : conjuncts(query.getWhere(), new ArrayList<QueryValue>()))
        if (pushable(c, source, !query.hasJoins()) && !(outer && Boolean.TRUE.equals(nulls.evaluate(c, new Object[1])))) {
          filter = (filter == null ? "" : filter + " AND ") + SqlParser.text(c, 3);
          markerValues(c, parameters, values);
        }
      // The entry is read through run by its own SELECT text, so it takes the same path as a
      // single-table query.
      rows = run(session, Statement.parse("SELECT " + columnList(query, source) + " FROM " + source + (filter == null ? "" : " WHERE " + filter)), values);
    }
    FieldInfo[] fields = new FieldInfo[rows.getFields().length];
    for (int i = 0; i < fields.length; i++) {
      FieldInfo f = rows.getFields()[i];
      // Columns are renamed to what the outer query sees. The table is the entry's alias or name;
      // the column is the subquery's label or the column's name.
      fields[i] = new FieldInfo(i, f.getCatalog(), f.getSchema(), f.getSourceTable(), name, f.getAlias() != null ? f.getAlias() : f.getName(),
          null, f.getDataType(), f.getColumnSize(), f.getPrecision(), f.getScale(), f.isKey(), true, f.isAutoIncrement(),
          f.isNullable(), f.isSearchable(), f.isCaseSensitive(), f.isHidden(), f.getDescription(), f.getDefaultValue(), null);
    }
    return new QueryResult(fields, rows.getRows());
  }

  /** The values bound to the ? markers of a WHERE, in its order, for the table's own SELECT that carries it. */
  private static List<Object> markerValues(QueryValue v, List<Object> parameters, List<Object> values) throws ReportException {
    if (v instanceof ParameterMarker) {
      // Markers count from 1: ? number 2 takes parameters.get(1).
      int index = ((ParameterMarker) v).getIndex();
      if (index > parameters.size())
        throw QueryException.create("No value is given for parameter {0}.", index);
      values.add(parameters.get(index - 1));
    } else if (v instanceof ConditionExpression) {
      // Left before right, which must match the order of the markers in the condition's text.
      markerValues(((ConditionExpression) v).getLeft(), parameters, values);
      markerValues(((ConditionExpression) v).getRight(), parameters, values);
    } else if (v instanceof FunctionCall)
      for (QueryValue a : ((FunctionCall) v).getArguments())
        markerValues(a, parameters, values);
    else if (v instanceof ValueList)
      for (QueryValue a : ((ValueList) v).getValues())
        markerValues(a, parameters, values);
    return values;
  }

  /**
   * An inner or left join. When ON compares a column of the right table with one of the left, the right
   * table is read with the left rows' values of that key as an IN filter (RowJoinTask).
   */
  private static QueryResult join(ConnectionSession session, QuerySpecification query, TableSource join, List<Object> parameters) throws ReportException {
    boolean outer = join.getJoinType() == TableReference.JoinType.LEFT;
    // Any join type other than INNER or LEFT fails before anything is read.
    if (!outer && join.getJoinType() != TableReference.JoinType.INNER)
      throw QueryException.create("{0} JOIN is not supported.", join.getJoinType());
    // The left side is read first and whole; its rows give the key values for the right.
    QueryResult left = from(session, query, join.getLeft(), null, List.of(), parameters);
    SelectQuery on = new SelectQuery(null);
    on.setSource(join);
    QueryEvaluator evaluator = new QueryEvaluator(on, parameters);
    // Only the left columns exist yet for finding the keys.
    evaluator.columns = left.getFields();
    String filter = null;
    List<Object> bound = List.of();
    JoinKey[] keys = JoinKey.of(evaluator, join);
    // With no key pair, the right entry is read without a join filter.
    if (keys != null)
      try {
        SqlBuilder sql = new SqlBuilder(new KeyService(left), outer);
        sql.setOption(JoinFilterBuilder.optionKey(), new FilterOption(true));
        CriteriaGroup group = new RowJoinTask(sql, join.getRight(), new FieldSet(), new AdOperations(true), false, false).filter(keys[0], keys[1]);
        // With no criteria group there is neither a filter nor bound values.
        filter = group == null ? null : group.toString();
        bound = group == null ? bound : keys[1].getKeys(new KeyService(left), true);
      } catch (Exception e) {
        throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
      }
    QueryResult right = from(session, query, join.getRight(), filter, bound, parameters);

    // Joined rows hold the left columns, then the right, matching the field order.
    FieldInfo[] fields = new FieldInfo[left.getFields().length + right.getFields().length];
    System.arraycopy(left.getFields(), 0, fields, 0, left.getFields().length);
    System.arraycopy(right.getFields(), 0, fields, left.getFields().length, right.getFields().length);
    evaluator.columns = fields;
    List<Object[]> rows = new ArrayList<Object[]>();
    for (Object[] l : left.getRows()) {
      boolean matched = false;
      for (Object[] r : right.getRows()) {
        Object[] row = new Object[fields.length];
        System.arraycopy(l, 0, row, 0, l.length);
        System.arraycopy(r, 0, row, l.length, r.length);
        // With no ON condition, every left row joins every right row. A null or FALSE from ON
        // drops the pair.
        if (join.getCondition() == null || Boolean.TRUE.equals(evaluator.evaluate(join.getCondition(), row))) {
          rows.add(row);
          matched = true;
        }
      }
      // A LEFT JOIN keeps an unmatched left row once, with null right columns: 3 left rows and no
      // right rows give 3 rows.
      if (!matched && outer) {
        Object[] row = new Object[fields.length];
        System.arraycopy(l, 0, row, 0, l.length);
        rows.add(row);
      }
    }
    return new QueryResult(fields, rows);
  }


  private static QueryResult rows(ResultCursor cursor) throws Exception {
    List<Object[]> rows = new ArrayList<Object[]>();
    // All rows are read into memory before the cursor is closed.
    while (cursor.next()) {
      Object[] row = new Object[cursor.getFieldCount()];
      for (int i = 0; i < row.length; i++)
        row[i] = cursor.getValue(i);
      rows.add(row);
    }
    cursor.close();
    return new QueryResult(cursor.getFields(), rows);
  }

}

/*
 * Query provider that checks each SELECT before handing it to the base executeQuery. It either
 * swaps in the text of a NativeQuery('...') call or, when enhanced SQL is on and passthrough is
 * off, runs the statement through EnhancedSqlProcessor. It also supplies a default date filter for
 * some objects when columns holds none of that object's date columns, so those queries stay within
 * a recent window.
 */
package VelnoRen;

import java.util.ArrayList;

public class DateRangeQueryFilter extends QueryProviderBase {
  public DateRangeQueryFilter(ConnectionContext context, ProviderManager manager) {
    super(context, manager);
  }

  @Override
  public ResultCursor executeQuery(QueryAction action, TaskList tasks, int maxRows) throws Exception {
    CommandHolder command = action.getCommand();
    // Both flags use false as the fallback passed to toBoolean.
    boolean passthrough = SettingsUtil.toBoolean(super.connection.getProperty("QueryPassthrough"), false);
    boolean enhancedSql = SettingsUtil.toBoolean(super.connection.getProperty("SupportEnhancedSQL"), false);

    if (command != null) {
      if (command.getStatement().getType() == StatementType.SELECT) {
        // A NativeQuery match replaces the statement and takes precedence over the enhanced
        // rewrite; a null command or a non-SELECT statement passes through unchanged.
        if (handleNativeQuery(command)) {
          action.setNativeQuery(true);
        }
        else if (enhancedSql && !passthrough)
          command.setStatement(rewriteQuery(command.getStatement()));
      }
    }

    return super.executeQuery(action, tasks, maxRows);
  }

  private Statement rewriteQuery(Statement statement) throws ReportException {
    EnhancedSqlProcessor process = new EnhancedSqlProcessor(super.connection);

    try {
      // The processor changes the statement in place, so the same object is returned; any failure
      // is rethrown through ExceptionUtil.wrap.
      process.process(statement);
      return statement;
    }
    catch (Exception e) {
      throw ExceptionUtil.wrap(e);
    }
  }

  @Override
  public ArrayList<QueryProviderBase.Condition> getDefaultFilters(String objectName, String qualifier) {
    DateRange range;

    // Only the first matching branch adds a condition, so the list holds at most one entry and is
    // empty for other objects.
    ArrayList<QueryProviderBase.Condition> conditions = new ArrayList<QueryProviderBase.Condition>();

    if (SettingsUtil.contains(BaseReportTask.DATE_REPORTS, objectName, true) &&
        !hasDateColumn(qualifier)) {
      // Objects listed in DATE_REPORTS get the last seven days in the connection's time zone, with
      // the end date excluded by the < test.
      range = DateRange.lastDays(7, ConfigParser.getTimeZone(super.connection));

      String start = range.getStart().format("yyyy-MM-dd");
      String end = range.getEnd().format("yyyy-MM-dd");

      conditions.add(new QueryProviderBase.Condition(null, null, null, "WHERE Date >= '" + start + "' AND Date < '" + end + "'"));
    }
    else if (SettingsUtil.equalsIgnoreCase(objectName, "ClickView") &&
        !columns.hasColumn("date") &&
        !columns.hasColumn(qualifiedName(qualifier, "Date"))) {
      // ClickView defaults to a single day, today in the connection's time zone.
      DateValue date = DateValue.inTimeZone(DateValue.now(), ConfigParser.getTimeZone(super.connection));
      String today = date.format("yyyy-MM-dd");

      conditions.add(new QueryProviderBase.Condition(null, null, null, "WHERE Date = '" + today + "'"));
    }
    else if (SettingsUtil.equalsIgnoreCase(objectName, "ChangeEvent") &&
        !columns.hasColumn("changeeventchangedatetime") &&
        !columns.hasColumn(qualifiedName(qualifier, "ChangeEventChangeDateTime"))) {
      // ChangeEvent gets a 30-day window formatted to the second, and unlike the date reports both
      // ends are inclusive.
      range = DateRange.lastDays(30, ConfigParser.getTimeZone(super.connection));

      String start = range.getStart().format("yyyy-MM-dd HH:mm:ss");
      String end = range.getEnd().format("yyyy-MM-dd HH:mm:ss");

      conditions.add(new QueryProviderBase.Condition(null, null, null, "WHERE ChangeEventChangeDateTime >= '" + start +
          "' AND ChangeEventChangeDateTime <= '" + end + "'"));
    }
    else if (SettingsUtil.equalsIgnoreCase(objectName, "ChangeStatus") &&
        !columns.hasColumn("changestatuslastchangedatetime") &&
        !columns.hasColumn(qualifiedName(qualifier, "ChangeStatusLastChangeDateTime"))) {
      // ChangeStatus uses the same shape with a 90-day window on its last-change column.
      range = DateRange.lastDays(90, ConfigParser.getTimeZone(super.connection));

      String start = range.getStart().format("yyyy-MM-dd HH:mm:ss");
      String end = range.getEnd().format("yyyy-MM-dd HH:mm:ss");

      conditions.add(new QueryProviderBase.Condition(null, null, null, "WHERE ChangeStatusLastChangeDateTime >= '" + start +
          "' AND ChangeStatusLastChangeDateTime <= '" + end + "'"));
    }

    return conditions;
  }

  /**
   * Any one of date, year, quarter, month, week or period, by plain or qualified name, counts as a date
   * column.
   */
  private boolean hasDateColumn(String qualifier) {
    String[] names = {
        "date", "year", "quarter", "month", "week", "period"
    };

    for (int i = 0; i < names.length; i++) {
      if (columns.hasColumn(names[i]) || columns.hasColumn(qualifiedName(qualifier, names[i])))
        return true;
    }

    return false;
  }

  @Override
  public boolean supportsOperator(Operator op) {
    // Reports every operator as supported without inspecting it.
    return true;
  }

  // Replaces SELECT * FROM NativeQuery('...') with the query text passed as the argument.
  private boolean handleNativeQuery(CommandHolder command) throws Exception {
    Statement statement = command.getStatement();
    // A SELECT with an INTO clause is never treated as a native query.
    if (statement.intoClause != null)
      return false;

    QueryExpression expr = statement.getQuery();
    // Only a plain query specification is inspected; other expression kinds return false.
    if (!(expr instanceof QuerySpecification))
      return false;

    QuerySpecification querySpec = (QuerySpecification)expr;
    TableReference tableRef = querySpec.getTable();

    if (tableRef != null && tableRef.isFunction() &&
        SettingsUtil.equalsIgnoreCase(tableRef.getName(), "NativeQuery")) {
      // Because && binds tighter than ||, each null check pairs with its own size test. Any WHERE,
      // DISTINCT, HAVING, non-empty GROUP BY, ORDER BY or joins, any LIMIT or OFFSET, or a column
      // list other than a lone star aborts with an exception.
      if (querySpec.getWhere() != null || querySpec.isDistinct() ||
          querySpec.getColumns().size() != 1 || !querySpec.isSelectAll() ||
          querySpec.getHaving() != null || querySpec.getGroupBy() != null &&
          querySpec.getGroupBy().size() > 0 || querySpec.getOrderBy() != null &&
          querySpec.getOrderBy().size() > 0 || querySpec.getJoins() != null &&
          querySpec.getJoins().size() > 0 || querySpec.getLimit() != null || querySpec.getOffset() != null)
        throw new Exception("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.");

      ParameterList parameters = tableRef.getFunctionCall().getArguments();
      // Exactly one argument is required; none or several raise the same error.
      if (parameters == null || parameters.size() != 1)
        throw new Exception("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.");

      TypedValue parameter = ((QueryValue)parameters.get(0)).getValue();
      // The argument must be a non-null string value; a number or any other type falls through to
      // the exception below.
      if (parameter != null && parameter.getType() == ValueType.STRING) {
        String value = parameter.asString("Unrecognized query");

        // The argument text is parsed as a fresh statement that replaces the original, e.g.
        // NativeQuery('SELECT a FROM t') runs SELECT a FROM t.
        command.setStatement(Statement.parse(value));
        return true;
      }

      throw new Exception("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.");
    }

    return false;
  }
}

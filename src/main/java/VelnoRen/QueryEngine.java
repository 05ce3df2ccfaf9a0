package VelnoRen;

import java.util.List;

/**
 * Runs a statement for a session: parses it, picks its schema (SchemaNameResolver), finds its table
 * in the catalog, runs the table's operation, and finishes the query over the rows on the client.
 */
public final class QueryEngine {
  private QueryEngine() {
  }

  public static ResultCursor execute(ConnectionSession session, String sql, List<Object> parameters, int maxRows) throws ReportException {
    ParsedStatement statement = Statement.parse(sql);
    if (statement.getType() != StatementType.SELECT)
      throw QueryException.create("Stored procedures are not supported yet: {0}.", statement.getProcedureName());
    if (!(statement.getQuery() instanceof QuerySpecification))
      throw QueryException.create("UNION is not supported yet.");
    QuerySpecification query = statement.getFromClause();
    TableSource source = query.getSource();
    ConnectionDetails details = session.getDetails();
    try {
      // a native GAQL query, or with QueryPassthrough any statement, is the provider's without a catalog look-up
      if (source != null && source.isFunction() && "NativeQuery".equalsIgnoreCase(source.getName())
          || StringUtils.toBoolean(details.getProperty("QueryPassthrough"), false))
        return new DateRangeQueryFilter(details, null).executeQuery(new QueryAction(new CommandHolder(statement), session, parameters), null, maxRows);
      if (source == null || !source.isTable())
        throw QueryException.create("A query without a table, or on a join, subquery or table function, is not supported yet.");

      SchemaCatalog catalog = new SchemaCatalog(details);
      String schemaName = new SchemaNameResolver(details).withQuery(new QueryInfo(statement)).resolve();
      Schema schema = catalog.find(schemaName);
      if (schema == null)
        throw QueryException.create("Unknown schema '{0}'.", schemaName);
      ResourceConfig table = SchemaCatalog.findTable(schema, source.getName());
      if (table == null)
        throw QueryException.create("Unknown table '{0}'.", source.getName());
      if ("googleadsadoSelect".equalsIgnoreCase(table.getProperty("select")))
        return new DateRangeQueryFilter(details, null).executeQuery(new QueryAction(new CommandHolder(statement), session, parameters), null, maxRows);
      FieldInfo[] columns = schema.tableSource.getColumns(table);
      QueryEvaluator evaluator = new QueryEvaluator(query, parameters);
      evaluator.prepare(columns);

      ReportContext context = new ReportContext();
      context.put("connection", details);
      context.put("statement", statement);
      context.put("table", table);
      context.put("columns", columns);
      QueryResult result = evaluator.apply(schema.tableSource.select(table, context));
      if (maxRows > 0 && result.getRowCount() > maxRows)
        result.getRows().subList(maxRows, result.getRowCount()).clear();
      return new ForwardingCursor(result);
    } catch (ReportException e) {
      throw e;
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
  }
}

/*
 * Binds and translates a single-table SELECT, then sorts out which clauses the translator cannot
 * take, grouping those by clause for the client to apply. resolve stores the action, session
 * settings and column catalog in fields, calls the initialize hook, then runs checkQuery. The
 * canResolve hooks return false here, so by default WHERE and every ORDER BY item go to the
 * client; subclasses override them.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Decides what of a SELECT the table's operation has the API do: the translator tries each clause;
 * what it can't send is left to the client, by clause (the items of the completion).
 */
public abstract class FieldResolverBase {
  protected QueryTranslator selectQuery;
  protected ReportException pendingError;
  protected QueryAction executionContext;
  protected ResourceMetadata fieldCatalog;
  protected ConnectionSettings connection;
  protected CommandHolder queryHolder;
  private CompletionTracker completion;

  public ResultInfo resolve(QueryAction action, ResourceMetadata columns) throws ReportException {
    executionContext = action;
    queryHolder = action.getCommand();
    connection = (ConnectionSettings) action.getSession().getDetails();
    fieldCatalog = columns;
    initialize();
    // checkQuery catches a ReportException instead of throwing it and stores it in pendingError;
    // it is rethrown here, after checkQuery has returned.
    Completion result = checkQuery(queryHolder.getStatement().getQuery());
    if (pendingError != null)
      throw pendingError;
    return (ResultInfo) result;
  }

  public void initialize() {
  }

  protected Completion checkQuery(Query query) {
    QuerySpecification spec = (QuerySpecification) query;
    // A fresh tracker for each query; it starts Complete and is lowered only if some clause is
    // left to the client.
    completion = new CompletionTracker(CompletionState.Complete);
    try {
      // The statement is bound to the table's loaded resource and to the catalog before translate
      // runs.
      selectQuery.bind(queryHolder.getStatement(), SchemaFactory.loadResource(connection, null, null, spec.getTable().getName(), true, false), fieldCatalog);
      selectQuery.translate();
      for (SelectItem item : spec.getSelectItems())
        if (item instanceof ColumnReference && resolveField(new ResolveContext(ClauseType.Select), spec.getTable(), item.getName()) == null)
          throw QueryException.create("Unknown column '{0}'.", item.getName());
    } catch (ReportException e) {
      pendingError = e;
      return completion;
    }
    Hashtable<ClauseType, List<Object>> client = new Hashtable<ClauseType, List<Object>>();
    // The WHERE clause is kept or handed over whole, never split into parts.
    if (spec.getWhere() != null && !canResolveValue(spec.getWhere()))
      client.put(ClauseType.Where, new ArrayList<Object>(List.of(spec.getWhere())));
    // Only the ORDER BY items that fail are collected, in their original order, under one list.
    for (OrderByItem o : spec.getOrderBy())
      if (!canResolveOrderBy((OrderByClause) o, new Scope(spec)))
        client.computeIfAbsent(ClauseType.OrderBy, k -> new ArrayList<Object>()).add(o);
    if (spec.getLimit() != null && !selectQuery.supportsLimit())
      client.put(ClauseType.Limit, new ArrayList<Object>(List.of(spec.getLimit())));
    completion.setItemsByKey(client);
    // Any clause handed to the client lowers the state to Partial.
    if (!client.isEmpty())
      setCompletionLevel(CompletionState.Partial);
    return completion;
  }

  protected void setCompletionLevel(CompletionState state) {
    completion.setState(state);
  }

  protected boolean canResolveValue(QueryValue value) {
    return false;
  }

  protected boolean canResolveOrderBy(OrderByClause orderBy, Scope scope) {
    return false;
  }

  /** The column of the name in the table, or null. */
  protected Object resolveField(ResolveContext context, TableSource table, String fieldName) throws ReportException {
    // The default lookup: the column object if the catalog has the name, else null.
    return fieldCatalog.hasField(fieldName) ? fieldCatalog.getField(fieldName) : null;
  }
}

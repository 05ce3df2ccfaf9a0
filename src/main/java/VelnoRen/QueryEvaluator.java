/*
 * Evaluates a parsed SELECT in memory over rows that a table source has already fetched. prepare
 * expands * and resolves the columns and functions of the select list, WHERE, HAVING, GROUP BY and
 * ORDER BY against the input columns before any row is read, and caches what apply then relies on;
 * apply calls prepare itself when nobody has. apply converts each raw row to its column types,
 * filters by WHERE, builds output rows (one per row, or one per group), sorts them, then applies
 * DISTINCT and OFFSET/LIMIT. Each output row travels as a pair of arrays, select-list values and
 * ORDER BY keys, so a sort can use keys that are not selected. evaluate is the recursive core
 * shared by all clauses, with SQL's three-valued logic where null means unknown.
 */
package VelnoRen;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Finishes a SELECT on the client over the rows of its table: WHERE (AND/OR/NOT, comparisons, LIKE,
 * IN, IS [NOT] NULL, BETWEEN, arithmetic), the select list (columns, constants, aliases, *),
 * DISTINCT, ORDER BY and LIMIT/OFFSET. Values of ? markers come from the bound parameters, by position.
 * Functions: ABS, ISNULL and MOD as function nodes, the string functions of FunctionRegistry, and the
 * aggregates with GROUP BY and HAVING. Joined tables' columns are told apart by their table (FieldInfo.getTable).
 */
public class QueryEvaluator {
  protected final QuerySpecification query;
  protected final List<Object> parameters;
  /**
   * The input columns by row position. prepare sets them, but QueryEngine's join sets this field
   * directly to evaluate ON conditions without preparing.
   */
  protected FieldInfo[] columns;

  public QueryEvaluator(QuerySpecification query, List<Object> parameters) {
    this.query = query;
    this.parameters = parameters;
  }

  // the ORDER BY items the source sorted the rows by (null: none), and the session whose log notes a merge
  List<OrderByItem> sortedBySource;
  ConnectionSession session;
  /**
   * The select list with * expanded. It stays null until prepare runs, and apply uses that null as
   * its cue to prepare from the input's own fields.
   */
  private ArrayList<QueryValue> items;
  /**
   * The result columns, one per entry of items, in the same order.
   */
  private FieldInfo[] fields;
  /**
   * Handed to the ExecutionContext when it is first built. It must be set before the first
   * context() call, since the context is then cached.
   */
  ConnectionDetails settings;
  private ExecutionContext context;
  /**
   * Keyed by identity, so two textually equal calls at different places get separate nodes. check
   * fills it, and function and typeOf read it.
   */
  private final IdentityHashMap<FunctionCall, FunctionExpression> nodes = new IdentityHashMap<FunctionCall, FunctionExpression>();
  /**
   * The aggregate calls of the select list, HAVING and ORDER BY, in the order they are found.
   * Index i here matches index i of each group's AggregateFunction array.
   */
  private final List<FunctionCall> aggregates = new ArrayList<FunctionCall>();
  /**
   * Non-null only while groups produces its output rows. It maps each aggregate node to the
   * current group's result, which function() returns instead of evaluating.
   */
  private IdentityHashMap<FunctionCall, Object> groupValues;
  private static final ExpressionRewriter UTC_DATE = new UtcDateFormatRewriter();

  /** Checks the query against the table's columns and gives the result's columns. */
  public FieldInfo[] prepare(FieldInfo[] columns) throws ReportException {
    // This is set first because check and describe resolve columns through column(), which scans
    // this array.
    this.columns = columns;
    items = new ArrayList<QueryValue>();
    for (SelectItem item : query.getSelectItems()) {
      if (item instanceof StarColumn) {
        // A qualified star such as c.* is checked against the FROM names before it is expanded.
        checkQualifier(((StarColumn) item).getTable(), item);
        // Hidden columns are left out of *, and each expanded column becomes an unqualified
        // reference by name.
        for (FieldInfo f : columns)
          if (!f.isHidden())
            items.add(new ColumnReference(f.getName()));
      } else
        items.add(item);
    }
    // WHERE and GROUP BY are not searched for aggregates, so an aggregate there is evaluated
    // through function() without any group value.
    for (QueryValue item : items)
      collectAggregates(item);
    collectAggregates(query.getHaving());
    for (OrderByItem o : query.getOrderBy())
      collectAggregates(o.getExpression());
    fields = new FieldInfo[items.size()];
    for (int i = 0; i < fields.length; i++)
      fields[i] = describe(i, items.get(i));
    check(query.getWhere());
    check(query.getHaving());
    for (QueryValue g : query.getGroupBy())
      check(g);
    // An ORDER BY item that names an alias or a position refers to a select item, not to an input
    // column, so only the other items are checked.
    for (OrderByItem o : query.getOrderBy())
      if (orderPosition(o, items) < 0)
        check(o.getExpression());
    return fields;
  }

  /** The query's result over all the rows of its table. */
  public QueryResult apply(QueryResult input) throws ReportException {
    // When prepare already ran, for example with the table's columns, those columns are kept and
    // the input's fields are ignored.
    if (items == null)
      prepare(input.getFields());
    List<Object[]> matched = new ArrayList<Object[]>();
    for (Object[] raw : input.getRows()) {
      Object[] row = typed(raw);
      // Only TRUE keeps a row. FALSE and null (unknown) both drop it.
      if (query.getWhere() == null || Boolean.TRUE.equals(evaluate(query.getWhere(), row)))
        matched.add(row);
    }
    List<Object[][]> rows = new ArrayList<Object[][]>();
    // A single aggregate without GROUP BY also takes the grouped path, so SELECT COUNT(*) over
    // zero rows still gives one row.
    if (aggregates.isEmpty() && query.getGroupBy().isEmpty())
      for (Object[] row : matched)
        rows.add(output(row));
    else
      rows = groups(input, matched);
    List<OrderField> order = orderFields();
    // The merge is used only for exactly two keys where the source already sorted by the first.
    // Otherwise the whole list is sorted, and ArrayList.sort is stable, so without ORDER BY every
    // comparison is 0 and the input order stays.
    if (order.size() == 2 && order.get(0).isSortedBySource() && order.get(1).needsLocalSort())
      rows = merged(rows, order);
    else
      rows.sort(orderComparator());

    List<Object[]> result = new ArrayList<Object[]>();
    for (Object[][] r : rows)
      result.add(r[0]);
    // DISTINCT runs after sorting, so the first occurrence of each row in sorted order is the one
    // kept.
    if (query.isDistinct())
      result = distinct(result);
    // With no OFFSET the offset is 0, and with no LIMIT the limit is -1, which means all rows.
    int offset = count(query.getOffset(), 0), limit = count(query.getLimit(), -1);
    offset = Math.min(offset, result.size());
    // For example, OFFSET 5 LIMIT 10 over 8 rows gives offset 5 and end min(8, 15) = 8, so rows 5
    // to 7. OFFSET 20 clamps to 8, which gives an empty result.
    int end = limit < 0 ? result.size() : Math.min(result.size(), offset + limit);
    // The rows are copied, so the result holds no view into the sorted list.
    return new QueryResult(fields, new ArrayList<Object[]>(result.subList(offset, end)));
  }

  /** A row's select-list values, and its ORDER BY keys. */
  private Object[][] output(Object[] row) throws ReportException {
    Object[] out = new Object[items.size()];
    for (int i = 0; i < out.length; i++)
      out[i] = evaluate(items.get(i), row);
    Object[] keys = new Object[query.getOrderBy().size()];
    for (int i = 0; i < keys.length; i++) {
      OrderByItem o = query.getOrderBy().get(i);
      int p = orderPosition(o, items);
      // A key that refers to a select item reuses that item's computed value. Any other key is
      // evaluated against the input row, so a query can sort by a column it does not select.
      keys[i] = p >= 0 ? out[p] : evaluate(o.getExpression(), row);
    }
    return new Object[][] {out, keys};
  }

  /**
   * One output row per group of equal GROUP BY values (one group of all rows without GROUP BY), with
   * the group's aggregates; a column gives the value of the group's first row. HAVING drops groups.
   */
  private List<Object[][]> groups(QueryResult input, List<Object[]> matched) throws ReportException {
    // The keys are Lists of GROUP BY values, and List equality is element by element, so rows with
    // equal values (NULLs too) share a group. The linked order keeps groups in the order of their
    // first row.
    LinkedHashMap<List<Object>, Object[]> first = new LinkedHashMap<List<Object>, Object[]>();
    LinkedHashMap<List<Object>, AggregateFunction[]> totals = new LinkedHashMap<List<Object>, AggregateFunction[]>();
    // Without GROUP BY, one group is seeded under an empty key so that empty input still gives a
    // row, one of all nulls. The loop's empty ArrayList key equals List.of() and has the same
    // hash, so every row joins this group.
    if (query.getGroupBy().isEmpty()) {
      first.put(List.of(), matched.isEmpty() ? new Object[columns.length] : matched.get(0));
      totals.put(List.of(), newAggregates());
    }
    List<Object[][]> result = new ArrayList<Object[][]>();
    try {
      for (Object[] row : matched) {
        List<Object> key = new ArrayList<Object>();
        for (QueryValue g : query.getGroupBy())
          key.add(evaluate(g, row));
        // A plain column in a grouped select takes the value of the group's first row.
        first.putIfAbsent(key, row);
        if (!totals.containsKey(key))
          totals.put(key, newAggregates());
        AggregateFunction[] a = totals.get(key);
        for (int i = 0; i < a.length; i++) {
          ArrayList<Object> args = new ArrayList<Object>();
          for (QueryValue v : aggregates.get(i).getArguments())
            if (!(v instanceof StarColumn))
              args.add(evaluate(v, row));
          a[i].add(input, args.toArray());
        }
      }
      for (Map.Entry<List<Object>, AggregateFunction[]> e : totals.entrySet()) {
        // The map is filled fresh for each group before HAVING and output run, so that both find
        // the aggregates by node identity.
        groupValues = new IdentityHashMap<FunctionCall, Object>();
        for (int i = 0; i < aggregates.size(); i++)
          groupValues.put(aggregates.get(i), e.getValue()[i].getResult());
        Object[] row = first.get(e.getKey());
        // HAVING keeps only groups for which it is TRUE.
        if (query.getHaving() == null || Boolean.TRUE.equals(evaluate(query.getHaving(), row)))
          result.add(output(row));
      }
    } catch (ReportException e) {
      throw e;
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    } finally {
      // The map is cleared even on failure, so a later evaluation never sees a stale group's
      // values.
      groupValues = null;
    }
    return result;
  }

  /**
   * Each group gets its own fresh accumulators, created in the same order as aggregates.
   */
  private AggregateFunction[] newAggregates() throws ReportException {
    AggregateFunction[] a = new AggregateFunction[aggregates.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = AggregateFunction.create(aggregates.get(i), argumentType(aggregates.get(i)));
    return a;
  }

  private int argumentType(FunctionCall f) throws ReportException {
    // COUNT() and COUNT(*) have no argument to type, so they take VARCHAR.
    return f.getArguments().isEmpty() || f.getArguments().get(0) instanceof StarColumn ? Types.VARCHAR : typeOf(f.getArguments().get(0));
  }

  /**
   * The recursion stops at an aggregate, so an aggregate nested in another one's arguments is not
   * collected separately.
   */
  private void collectAggregates(QueryValue v) {
    if (v instanceof FunctionCall && AggregateFunction.create((FunctionCall) v, Types.VARCHAR) != null)
      aggregates.add((FunctionCall) v);
    else if (v instanceof FunctionCall)
      for (QueryValue a : ((FunctionCall) v).getArguments())
        collectAggregates(a);
    else if (v instanceof ConditionExpression) {
      collectAggregates(((ConditionExpression) v).getLeft());
      collectAggregates(((ConditionExpression) v).getRight());
    }
  }

  /**
   * Arrays.asList compares rows element by element with equals. A BigDecimal 1.0 and 1.00
   * therefore stay as two rows, because BigDecimal.equals counts scale.
   */
  private static List<Object[]> distinct(List<Object[]> rows) {
    LinkedHashSet<List<Object>> seen = new LinkedHashSet<List<Object>>();
    for (Object[] r : rows)
      seen.add(java.util.Arrays.asList(r));
    List<Object[]> result = new ArrayList<Object[]>();
    for (List<Object> r : seen)
      result.add(r.toArray());
    return result;
  }

  private Object[] typed(Object[] raw) {
    Object[] row = new Object[raw.length];
    // A raw row must be no wider than columns, since each value is converted by the type of the
    // column at its position.
    for (int i = 0; i < raw.length; i++)
      row[i] = QueryResult.convert(raw[i], columns[i].getDataType());
    return row;
  }

  private int count(QueryValue v, int none) throws ReportException {
    if (v == null)
      return none;
    // The value is evaluated with no row, so LIMIT and OFFSET take a constant or a ? marker. A
    // bound 2.7 gives intValue 2, and a text '5' is not a Number and fails.
    Object n = evaluate(v, null);
    if (!(n instanceof Number) || ((Number) n).intValue() < 0)
      throw QueryException.create("LIMIT and OFFSET take a number that is not negative, not {0}.", v);
    return ((Number) n).intValue();
  }

  /** An ORDER BY item that names a select-list alias or gives a select-list position refers to that item. */
  private int orderPosition(OrderByItem o, List<QueryValue> items) throws ReportException {
    QueryValue e = o.getExpression();
    // Only a literal integer counts as a position. A ? marker is excluded, so ORDER BY ? sorts by
    // the bound value itself.
    if (e instanceof ConstantValue && !(e instanceof ParameterMarker) && e.getValue().getObject() instanceof Integer) {
      int p = (Integer) e.getValue().getObject();
      if (p < 1 || p > items.size())
        throw QueryException.create("ORDER BY position {0} is not in the select list.", p);
      // ORDER BY 2 gives index 1. Positions 0, or any beyond the select list, fail above.
      return p - 1;
    }
    if (e instanceof ColumnReference && ((ColumnReference) e).getTable() == null)
      for (int i = 0; i < items.size(); i++)
        if (((ColumnReference) e).hasName(items.get(i).getAlias()))
          return i;
    return -1;
  }

  /** The ORDER BY keys over a row's keys (the second array of an output row). */
  private List<OrderField> orderFields() {
    List<OrderField> fields = new ArrayList<OrderField>();
    for (int i = 0; i < query.getOrderBy().size(); i++) {
      OrderByItem o = query.getOrderBy().get(i);
      // Each OrderColumn indexes the keys array by i. It counts as sorted by the source when
      // sortedBySource contains the same item.
      fields.add(new OrderColumn(o.getFieldName(), i, o.getSortOrder() == SortDirection.Desc, o.isNullsFirst(),
          sortedBySource != null && sortedBySource.contains(o)));
    }
    return fields;
  }

  /** Rows that come sorted by the first key, each run of equal first keys sorted by the second (PartialOrderMerger). */
  private List<Object[][]> merged(List<Object[][]> rows, List<OrderField> order) throws ReportException {
    // The merger returns only key rows, so each full pair is found again by the identity of its
    // keys array.
    IdentityHashMap<Object[], Object[][]> byKeys = new IdentityHashMap<Object[], Object[][]>();
    List<ResultRow> keys = new ArrayList<ResultRow>();
    for (Object[][] r : rows) {
      byKeys.put(r[1], r);
      keys.add(new ResultRow(r[1]));
    }
    List<Object[][]> result = new ArrayList<Object[][]>();
    try {
      PartialOrderMerger merger = new PartialOrderMerger();
      merger.configure(order, new QueryContext(session, query));
      for (ResultRow r : merger.orderRows(keys, true))
        result.add(byKeys.get(r.values()));
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
    return result;
  }

  private Comparator<Object[][]> orderComparator() {
    return (a, b) -> {
      for (int i = 0; i < a[1].length; i++) {
        OrderByItem o = query.getOrderBy().get(i);
        Object x = a[1][i], y = b[1][i];
        int c;
        if (x == null || y == null)
          c = x == y ? 0 : (x == null) == o.isNullsFirst() ? -1 : 1;
        else
          c = (o.getSortOrder() == SortDirection.Desc ? -1 : 1) * compare(x, y);
        if (c != 0)
          return c;
      }
      return 0;
    };
  }

  /** The result column of a select item: a column keeps its description, other values are named by alias or text. */
  private FieldInfo describe(int ordinal, QueryValue item) throws ReportException {
    // The check comes first, so an unknown column or function fails before a type is looked up.
    check(item);
    if (item instanceof ColumnReference) {
      FieldInfo f = columns[column((ColumnReference) item)];
      return new FieldInfo(ordinal, f.getCatalog(), f.getSchema(), f.getSourceTable(), f.getTable(), f.getName(),
          item.getAlias(), f.getDataType(), f.getColumnSize(), f.getPrecision(), f.getScale(), f.isKey(), true,
          f.isAutoIncrement(), f.isNullable(), f.isSearchable(), f.isCaseSensitive(), f.isHidden(), f.getDescription(),
          f.getDefaultValue(), null);
    }
    int type = typeOf(item);
    // A computed column is named by its alias or, without one, by its text. It is sized 2000 when
    // VARCHAR and 38 otherwise.
    return new FieldInfo(ordinal, null, null, null, item.hasAlias() ? item.getAlias() : item.toString(), null, type,
        type == Types.VARCHAR ? 2000 : 38, 0, 0, false, true, false, true, false, false, false, null, null, null);
  }

  int typeOf(QueryValue v) throws ReportException {
    if (v instanceof ColumnReference)
      return columns[column((ColumnReference) v)].getDataType();
    if (v instanceof ParameterMarker) {
      Object p = parameter((ParameterMarker) v);
      // A parameter's type follows its bound Java value: a Number is DECIMAL, a Boolean is
      // BOOLEAN, and anything else is VARCHAR.
      return p instanceof Number ? Types.DECIMAL : p instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
    }
    if (v instanceof ConstantValue)
      return v.getValue().getObject() == null ? Types.VARCHAR : v.getValue().getType() == ValueType.NUMBER ? Types.DECIMAL
          : v.getValue().getType() == ValueType.BOOLEAN ? Types.BOOLEAN : Types.VARCHAR;
    if (v instanceof FunctionCall) {
      FunctionCall f = (FunctionCall) v;
      check(f);
      AggregateFunction a = AggregateFunction.create(f, Types.VARCHAR);
      if (a != null)
        return AggregateFunction.create(f, argumentType(f)).getResultType();
      if (nodes.containsKey(f))
        try {
          return nodes.get(f).resolveModResult(context()).sqlType;
        } catch (ReportException e) {
          throw e;
        } catch (Exception e) {
          throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
        }
      return Types.VARCHAR;
    }
    // This relies on Operator declaring comparisons before PLUS. So a = b is BOOLEAN, and a + b
    // falls through to DECIMAL.
    if (v instanceof LogicalExpression || v instanceof OperatorExpression && ((OperatorExpression) v).getOperator().ordinal() < Operator.PLUS.ordinal())
      return Types.BOOLEAN;
    if (v instanceof OperatorExpression)
      return Types.DECIMAL;
    return Types.VARCHAR;
  }

  /** Fails on a column the table doesn't have, before any row is read. */
  protected void check(QueryValue v) throws ReportException {
    if (v instanceof ColumnReference)
      column((ColumnReference) v);
    else if (v instanceof ConditionExpression) {
      check(((ConditionExpression) v).getLeft());
      check(((ConditionExpression) v).getRight());
    } else if (v instanceof ValueList)
      for (QueryValue x : ((ValueList) v).getValues())
        check(x);
    else if (v instanceof FunctionCall) {
      FunctionCall f = (FunctionCall) v;
      for (QueryValue a : f.getArguments())
        if (!(a instanceof StarColumn))
          check(a);
      // A function node is created once per call and cached. A call that is neither an aggregate,
      // a node, a registry function nor a rewritable UTC date call fails here, before any row is
      // read.
      if (AggregateFunction.create(f, Types.VARCHAR) == null && !nodes.containsKey(f)) {
        FunctionExpression node = FunctionExpression.create(f);
        if (node != null)
          nodes.put(f, node);
        else if (FunctionRegistry.find(f.getName()) == null && !UTC_DATE.canRewrite(f))
          throw QueryException.create("Unknown function {0}.", f.getName());
      }
    }
    else if (v instanceof SubQuery)
      throw QueryException.create("Subqueries are not supported yet.");
  }

  private void checkQualifier(TableSource qualifier, QueryValue v) throws ReportException {
    TableSource table = query.getSource();
    // With joins, a qualifier must match the table name that some input column carries, since
    // joined columns are labelled by their FROM alias or name.
    if (qualifier != null && query.hasJoins()) {
      for (FieldInfo f : columns)
        if (qualifier.getName().equalsIgnoreCase(f.getTable()))
          return;
      throw QueryException.create("Unknown table '{0}' in {1}.", qualifier.getName(), v);
    }
    // Without joins, the qualifier must equal the table's alias when it has one. FROM Campaign c
    // ... Campaign.Id therefore fails, because only c counts.
    if (qualifier != null && (table == null || !qualifier.getName().equalsIgnoreCase(table.getAlias() != null ? table.getAlias() : table.getName())))
      throw QueryException.create("Unknown table '{0}' in {1}.", qualifier.getName(), v);
  }

  /**
   * Protected so a subclass can redirect every column lookup, as QueryEngine does to evaluate a
   * condition over a row of nulls.
   */
  protected int column(ColumnReference c) throws ReportException {
    checkQualifier(c.getTable(), c);
    for (int i = 0; i < columns.length; i++)
      if (c.hasName(columns[i].getName()) && (c.getTable() == null || !query.hasJoins() || c.getTable().getName().equalsIgnoreCase(columns[i].getTable())))
        return i;
    throw query.getSource() == null ? QueryException.create("Unknown column '{0}'.", c.getColumnName())
        : QueryException.create("Unknown column '{0}' in table '{1}'.", c.getColumnName(), query.getSource().getName());
  }

  private Object parameter(ParameterMarker p) throws ReportException {
    if (p.getIndex() > parameters.size())
      throw QueryException.create("No value is given for parameter {0}.", p.getIndex());
    // Markers are numbered from 1, so ?1 is element 0. ?3 with two bound values fails above.
    return parameters.get(p.getIndex() - 1);
  }

  /** The value of an expression over a row of the table; a condition gives TRUE, FALSE or null (unknown). */
  public Object evaluate(QueryValue v, Object[] row) throws ReportException {
    // Markers are tested before ConstantValue because the code treats a marker as a ConstantValue
    // too, as orderPosition shows.
    if (v instanceof ParameterMarker)
      return parameter((ParameterMarker) v);
    if (v instanceof ConstantValue)
      return v.getValue().getObject();
    if (v instanceof ColumnReference)
      return row[column((ColumnReference) v)];
    if (v instanceof LogicalExpression)
      return logical((LogicalExpression) v, row);
    if (v instanceof OperatorExpression)
      return operator((OperatorExpression) v, row);
    if (v instanceof FunctionCall)
      return function((FunctionCall) v, row);
    // check runs first, so an unknown column or function inside an unsupported expression reports
    // that more specific error.
    check(v);
    throw QueryException.create("The expression {0} is not supported here.", v);
  }

  ExecutionContext context() {
    if (context == null)
      context = new ExecutionContext(this, settings);
    return context;
  }

  /** A function over a row: the group's value of an aggregate, a function node, or a string function. */
  private Object function(FunctionCall f, Object[] row) throws ReportException {
    // During grouping, an aggregate returns its group's value rather than being evaluated again.
    if (groupValues != null && groupValues.containsKey(f))
      return groupValues.get(f);
    check(f);
    try {
      FunctionExpression node = nodes.get(f);
      if (node != null) {
        ExecutionContext c = context();
        // The context's row is saved and restored in finally, so a nested call or an exception
        // leaves the row as it was found.
        Object[] outer = c.row;
        c.row = row;
        try {
          return node.evaluate(c, null);
        } finally {
          c.row = outer;
        }
      }
      if (UTC_DATE.canRewrite(f))
        return evaluate(UTC_DATE.rewrite(f), row);
      StringFunction function = FunctionRegistry.find(f.getName());
      // Reaching here means the call was an aggregate outside any group, as check rejects other
      // unknown names.
      if (function == null)
        throw QueryException.create("The aggregate {0} is not allowed here.", f);
      String[] args = new String[f.getArguments().size()];
      for (int i = 0; i < args.length; i++) {
        Object a = evaluate(f.getArguments().get(i), row);
        // toPlainString gives 1E+3 as "1000", and a null argument stays null.
        args[i] = a == null ? null : a instanceof BigDecimal ? ((BigDecimal) a).toPlainString() : a.toString();
      }
      return function.evaluate(args);
    } catch (ReportException e) {
      throw e;
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}: {1}", f.getName(), StringUtils.getMessage(e));
    }
  }

  private Boolean logical(LogicalExpression e, Object[] row) throws ReportException {
    // The right side is evaluated first because NOT has only a right operand. Both sides are
    // always evaluated, so an error on either side surfaces.
    Boolean r = bool(evaluate(e.getRight(), row));
    if (e.getOperator() == LogicalOperator.Not)
      return r == null ? null : !r;
    Boolean l = bool(evaluate(e.getLeft(), row));
    boolean and = e.getOperator() == LogicalOperator.And;
    // A deciding operand wins even beside an unknown: NULL AND FALSE is FALSE, and NULL OR TRUE is
    // TRUE. NULL AND TRUE stays null.
    if (Boolean.valueOf(!and).equals(l) || Boolean.valueOf(!and).equals(r))
      return !and;
    return l == null || r == null ? null : and;
  }

  private static Boolean bool(Object v) throws ReportException {
    if (v == null || v instanceof Boolean)
      return (Boolean) v;
    // A non-boolean used as a condition, as in WHERE 1, fails.
    throw QueryException.create("{0} is not a condition.", v);
  }

  private Object operator(OperatorExpression e, Object[] row) throws ReportException {
    Operator op = e.getOperator();
    // The left side is null for unary plus and minus.
    Object l = e.getLeft() == null ? null : evaluate(e.getLeft(), row);
    switch (op) {
      case IS:
      case IS_NOT:
        // IS NULL and IS NOT NULL never return unknown, and their right side is not evaluated.
        return (l == null) == (op == Operator.IS);
      case IN:
      case NOT_IN: {
        if (l == null)
          return null;
        boolean unknown = false;
        for (QueryValue x : ((ValueList) e.getRight()).getValues()) {
          Object y = evaluate(x, row);
          if (y == null)
            unknown = true;
          else if (compare(l, y) == 0)
            return op == Operator.IN;
        }
        // 3 IN (1, NULL) and 3 NOT IN (1, NULL) are both null. 3 NOT IN (1, 2) is TRUE.
        return unknown ? null : op == Operator.NOT_IN;
      }
      case BETWEEN:
      case NOT_BETWEEN: {
        ParameterList bounds = ((ValueList) e.getRight()).getValues();
        Object low = evaluate(bounds.get(0), row), high = evaluate(bounds.get(1), row);
        if (l == null || low == null || high == null)
          return null;
        // Both bounds are inclusive and are not swapped, so 5 BETWEEN 10 AND 1 is FALSE.
        return (compare(l, low) >= 0 && compare(l, high) <= 0) == (op == Operator.BETWEEN);
      }
      case CUSTOM:
        // A custom operator, DURING in QueryEngine's terms, cannot be evaluated on the client.
        throw QueryException.create("The operator {0} is not supported here.", e.getOperatorName());
      default:
    }
    Object r = evaluate(e.getRight(), row);
    if (e.getLeft() == null)
      return op == Operator.MINUS ? (r == null ? null : number(r).negate()) : r;
    if (l == null || r == null)
      return null;
    switch (op) {
      case EQUAL: return compare(l, r) == 0;
      case NOT_EQUAL: return compare(l, r) != 0;
      case BIGGER: return compare(l, r) > 0;
      case BIGGER_EQUAL: return compare(l, r) >= 0;
      case SMALLER: return compare(l, r) < 0;
      case SMALLER_EQUAL: return compare(l, r) <= 0;
      // LIKE compares the text form of both sides, so a number matches a pattern by its digits.
      case LIKE: return like(l.toString(), r.toString());
      case NOT_LIKE: return !like(l.toString(), r.toString());
      case PLUS: return number(l).add(number(r));
      case MINUS: return number(l).subtract(number(r));
      case MULTIPLY: return number(l).multiply(number(r));
      case DIVIDE:
      case MODULO:
        // signum catches every zero scale, such as 0.00, so this error is raised instead of
        // BigDecimal's ArithmeticException.
        if (number(r).signum() == 0)
          throw QueryException.create("Division by zero in {0}.", e);
        // DECIMAL64 keeps 16 digits, so 1/3 gives 0.3333333333333333. The sign of a remainder
        // follows the dividend, so -7 % 3 gives -1.
        return op == Operator.DIVIDE ? number(l).divide(number(r), MathContext.DECIMAL64) : number(l).remainder(number(r));
      default:
        throw QueryException.create("The operator {0} is not supported here.", e.getOperatorName());
    }
  }

  private static BigDecimal number(Object v) throws ReportException {
    try {
      // Text is trimmed and parsed, so ' 12 ' gives 12. Non-numeric text fails.
      return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    } catch (NumberFormatException e) {
      throw QueryException.create("'{0}' is not a number.", v);
    }
  }

  /** Compares two non-null values: numbers as numbers, a text against a number, date or boolean in that type. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static int compare(Object a, Object b) {
    if (a instanceof Number || b instanceof Number) {
      try {
        // compareTo ignores scale, so 1.0 and 1 are equal. When either side is not numeric text,
        // the fallback compares text, so 10 against 'abc' compares "10" with "abc".
        return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
      } catch (NumberFormatException e) {
        return a.toString().compareTo(b.toString());
      }
    }
    if (a instanceof String && !(b instanceof String))
      return -compare(b, a);
    if (b instanceof String) {
      int type = a instanceof java.sql.Timestamp ? Types.TIMESTAMP : a instanceof java.sql.Date ? Types.DATE
          : a instanceof java.sql.Time ? Types.TIME : a instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
      try {
        // The text is converted to the other value's type, so '2024-01-31' is compared as a date
        // against a Date value. If conversion fails, the two are compared as text.
        b = QueryResult.convert(b, type);
      } catch (IllegalArgumentException e) {
        return a.toString().compareTo(b.toString());
      }
    }
    if (a.getClass() != b.getClass() && !(a instanceof java.util.Date && b instanceof java.util.Date))
      return a.toString().compareTo(b.toString());
    return ((Comparable) a).compareTo(b);
  }

  /** SQL LIKE: % any text, _ one character, \ escapes the next one. */
  public static boolean like(String value, String pattern) {
    // The whole value must match and case counts. DOTALL lets % and _ span line breaks, and a
    // trailing backslash with nothing after it is taken literally.
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c == '\\' && i + 1 < pattern.length())
        regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
      else
        regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
  }
}

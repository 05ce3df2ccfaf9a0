package VelnoRen;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finishes a SELECT on the client over the rows of its table: WHERE (AND/OR/NOT, comparisons, LIKE,
 * IN, IS [NOT] NULL, BETWEEN, arithmetic), the select list (columns, constants, aliases, *),
 * DISTINCT, ORDER BY and LIMIT/OFFSET. Values of ? markers come from the bound parameters, by position.
 */
public class QueryEvaluator {
  protected final QuerySpecification query;
  protected final List<Object> parameters;
  protected FieldInfo[] columns;

  public QueryEvaluator(QuerySpecification query, List<Object> parameters) {
    this.query = query;
    this.parameters = parameters;
  }

  private ArrayList<QueryValue> items;
  private FieldInfo[] fields;

  /** Checks the query against the table's columns and gives the result's columns. */
  public FieldInfo[] prepare(FieldInfo[] columns) throws ReportException {
    this.columns = columns;
    if (query.hasJoins() || !query.getGroupBy().isEmpty() || query.getHaving() != null)
      throw QueryException.create("JOIN, GROUP BY and HAVING are not supported yet.");
    items = new ArrayList<QueryValue>();
    for (SelectItem item : query.getSelectItems()) {
      if (item instanceof StarColumn) {
        checkQualifier(((StarColumn) item).getTable(), item);
        for (FieldInfo f : columns)
          items.add(new ColumnReference(f.getName()));
      } else
        items.add(item);
    }
    fields = new FieldInfo[items.size()];
    for (int i = 0; i < fields.length; i++)
      fields[i] = describe(i, items.get(i));
    check(query.getWhere());
    for (OrderByItem o : query.getOrderBy())
      if (orderPosition(o, items) < 0)
        check(o.getExpression());
    return fields;
  }

  /** The query's result over all the rows of its table. */
  public QueryResult apply(QueryResult input) throws ReportException {
    if (items == null)
      prepare(input.getFields());
    ArrayList<Object[][]> rows = new ArrayList<Object[][]>();
    for (Object[] raw : input.getRows()) {
      Object[] row = typed(raw);
      if (query.getWhere() != null && !Boolean.TRUE.equals(evaluate(query.getWhere(), row)))
        continue;
      Object[] out = new Object[items.size()];
      for (int i = 0; i < out.length; i++)
        out[i] = evaluate(items.get(i), row);
      Object[] keys = new Object[query.getOrderBy().size()];
      for (int i = 0; i < keys.length; i++) {
        OrderByItem o = query.getOrderBy().get(i);
        int p = orderPosition(o, items);
        keys[i] = p >= 0 ? out[p] : evaluate(o.getExpression(), row);
      }
      rows.add(new Object[][] {out, keys});
    }
    rows.sort(orderComparator());

    List<Object[]> result = new ArrayList<Object[]>();
    for (Object[][] r : rows)
      result.add(r[0]);
    if (query.isDistinct())
      result = distinct(result);
    int offset = count(query.getOffset(), 0), limit = count(query.getLimit(), -1);
    offset = Math.min(offset, result.size());
    int end = limit < 0 ? result.size() : Math.min(result.size(), offset + limit);
    return new QueryResult(fields, new ArrayList<Object[]>(result.subList(offset, end)));
  }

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
    for (int i = 0; i < raw.length; i++)
      row[i] = QueryResult.convert(raw[i], columns[i].getDataType());
    return row;
  }

  private int count(QueryValue v, int none) throws ReportException {
    if (v == null)
      return none;
    Object n = evaluate(v, null);
    if (!(n instanceof Number) || ((Number) n).intValue() < 0)
      throw QueryException.create("LIMIT and OFFSET take a number that is not negative, not {0}.", v);
    return ((Number) n).intValue();
  }

  /** An ORDER BY item that names a select-list alias or gives a select-list position refers to that item. */
  private int orderPosition(OrderByItem o, List<QueryValue> items) throws ReportException {
    QueryValue e = o.getExpression();
    if (e instanceof ConstantValue && !(e instanceof ParameterMarker) && e.getValue().getObject() instanceof Integer) {
      int p = (Integer) e.getValue().getObject();
      if (p < 1 || p > items.size())
        throw QueryException.create("ORDER BY position {0} is not in the select list.", p);
      return p - 1;
    }
    if (e instanceof ColumnReference && ((ColumnReference) e).getTable() == null)
      for (int i = 0; i < items.size(); i++)
        if (((ColumnReference) e).hasName(items.get(i).getAlias()))
          return i;
    return -1;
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
    check(item);
    if (item instanceof ColumnReference) {
      FieldInfo f = columns[column((ColumnReference) item)];
      return new FieldInfo(ordinal, f.getCatalog(), f.getSchema(), f.getSourceTable(), f.getTable(), f.getName(),
          item.getAlias(), f.getDataType(), f.getColumnSize(), f.getPrecision(), f.getScale(), f.isKey(), true,
          f.isAutoIncrement(), f.isNullable(), f.isSearchable(), f.isCaseSensitive(), f.isHidden(), f.getDescription(),
          f.getDefaultValue(), null);
    }
    int type = typeOf(item);
    return new FieldInfo(ordinal, null, null, null, item.hasAlias() ? item.getAlias() : item.toString(), null, type,
        type == Types.VARCHAR ? 2000 : 38, 0, 0, false, true, false, true, false, false, false, null, null, null);
  }

  private int typeOf(QueryValue v) throws ReportException {
    if (v instanceof ColumnReference)
      return columns[column((ColumnReference) v)].getDataType();
    if (v instanceof ParameterMarker) {
      Object p = parameter((ParameterMarker) v);
      return p instanceof Number ? Types.DECIMAL : p instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
    }
    if (v instanceof ConstantValue)
      return v.getValue().getObject() == null ? Types.VARCHAR : v.getValue().getType() == ValueType.NUMBER ? Types.DECIMAL
          : v.getValue().getType() == ValueType.BOOLEAN ? Types.BOOLEAN : Types.VARCHAR;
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
    else if (v instanceof FunctionCall)
      throw QueryException.create("The function {0} is not supported yet.", ((FunctionCall) v).getName());
    else if (v instanceof SubQuery)
      throw QueryException.create("Subqueries are not supported yet.");
  }

  private void checkQualifier(TableSource qualifier, QueryValue v) throws ReportException {
    TableSource table = query.getSource();
    if (qualifier != null && !(qualifier.getName().equalsIgnoreCase(table.getAlias() != null ? table.getAlias() : table.getName())))
      throw QueryException.create("Unknown table '{0}' in {1}.", qualifier.getName(), v);
  }

  protected int column(ColumnReference c) throws ReportException {
    checkQualifier(c.getTable(), c);
    for (int i = 0; i < columns.length; i++)
      if (c.hasName(columns[i].getName()))
        return i;
    throw QueryException.create("Unknown column '{0}' in table '{1}'.", c.getColumnName(), query.getSource().getName());
  }

  private Object parameter(ParameterMarker p) throws ReportException {
    if (p.getIndex() > parameters.size())
      throw QueryException.create("No value is given for parameter {0}.", p.getIndex());
    return parameters.get(p.getIndex() - 1);
  }

  /** The value of an expression over a row of the table; a condition gives TRUE, FALSE or null (unknown). */
  public Object evaluate(QueryValue v, Object[] row) throws ReportException {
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
    check(v);
    throw QueryException.create("The expression {0} is not supported here.", v);
  }

  private Boolean logical(LogicalExpression e, Object[] row) throws ReportException {
    Boolean r = bool(evaluate(e.getRight(), row));
    if (e.getOperator() == LogicalOperator.Not)
      return r == null ? null : !r;
    Boolean l = bool(evaluate(e.getLeft(), row));
    boolean and = e.getOperator() == LogicalOperator.And;
    if (Boolean.valueOf(!and).equals(l) || Boolean.valueOf(!and).equals(r))
      return !and;
    return l == null || r == null ? null : and;
  }

  private static Boolean bool(Object v) throws ReportException {
    if (v == null || v instanceof Boolean)
      return (Boolean) v;
    throw QueryException.create("{0} is not a condition.", v);
  }

  private Object operator(OperatorExpression e, Object[] row) throws ReportException {
    Operator op = e.getOperator();
    Object l = e.getLeft() == null ? null : evaluate(e.getLeft(), row);
    switch (op) {
      case IS:
      case IS_NOT:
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
        return unknown ? null : op == Operator.NOT_IN;
      }
      case BETWEEN:
      case NOT_BETWEEN: {
        ParameterList bounds = ((ValueList) e.getRight()).getValues();
        Object low = evaluate(bounds.get(0), row), high = evaluate(bounds.get(1), row);
        if (l == null || low == null || high == null)
          return null;
        return (compare(l, low) >= 0 && compare(l, high) <= 0) == (op == Operator.BETWEEN);
      }
      case CUSTOM:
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
      case LIKE: return like(l.toString(), r.toString());
      case NOT_LIKE: return !like(l.toString(), r.toString());
      case PLUS: return number(l).add(number(r));
      case MINUS: return number(l).subtract(number(r));
      case MULTIPLY: return number(l).multiply(number(r));
      case DIVIDE:
      case MODULO:
        if (number(r).signum() == 0)
          throw QueryException.create("Division by zero in {0}.", e);
        return op == Operator.DIVIDE ? number(l).divide(number(r), MathContext.DECIMAL64) : number(l).remainder(number(r));
      default:
        throw QueryException.create("The operator {0} is not supported here.", e.getOperatorName());
    }
  }

  private static BigDecimal number(Object v) throws ReportException {
    try {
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

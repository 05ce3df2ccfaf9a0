/*
 * Walks a single-table SELECT and offers each part to overridable visit hooks. Every hook returns
 * false here, so each part stays with the client. visitColumns drives the walk and records which
 * parts were accepted (WHERE, ORDER BY items, LIMIT), and it adds the columns the client needs for
 * the rest. The supports methods report those records, so they are meaningful only after bind and
 * visitColumns, in that order. The static translate only expands * in the select list.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns a SELECT on one table into the table's API request. Each visit method returns false for
 * what the API doesn't do; that part is left to the client.
 */
public abstract class QueryTranslator {
  protected StatementType statementType;
  protected ColumnList<SelectItem> selectColumns;
  protected ResourceConfig table;
  protected ResourceMetadata tableInfo;
  protected String tableName;
  // the conditions sent, by lower-case column name
  protected Hashtable<String, Condition> conditions = new Hashtable<String, Condition>();
  protected List<PendingFilter> clientFilters = new ArrayList<PendingFilter>();
  protected QuerySpecification query;
  /**
   * True when there is no WHERE or when every comparison in it was accepted.
   */
  private boolean criteriaDone;
  private boolean limitDone;
  /**
   * The ORDER BY items the API accepted; supportsOrderBy looks items up here.
   */
  private final List<OrderByItem> ordersDone = new ArrayList<OrderByItem>();
  /**
   * Lower-case names of the columns already requested, so no column is visited twice whatever its
   * case.
   */
  private final HashSet<String> visited = new HashSet<String>();

  /**
   * Must run before visitColumns, which reads every field set here.
   */
  public void bind(Statement statement, ResourceConfig table, ResourceMetadata columns) {
    statementType = statement.getType();
    query = statement.getFromClause();
    selectColumns = query.getSelectItems();
    this.table = table;
    tableInfo = columns;
    tableName = table.getName();
  }

  public abstract void translate() throws ReportException;

  /**
   * Visits the select list (* as every column the API returns), the table, WHERE, ORDER BY and LIMIT.
   * LIMIT is sent only when the API does the rest; the columns that the client's part reads are
   * selected too.
   */
  public void visitColumns(ColumnList<SelectItem> columns) throws ReportException {
    // A star adds each returned, non-hidden field; a column reference is visited only when its
    // name is new; any other item is always visited.
    for (SelectItem c : columns) {
      if (c instanceof StarColumn) {
        for (FieldInfo f : tableInfo.getFields())
          if (returned(f) && !f.isHidden())
            visitColumnOnce(f.getName());
      } else if (!(c instanceof ColumnReference) || visited.add(c.getName().toLowerCase()))
        visitColumn(c);
    }
    visitTable(query.getTable());
    // An absent WHERE counts as done, so it never blocks the LIMIT.
    criteriaDone = query.getWhere() == null || visitCriteria((Expression) query.getWhere(), new ArrayList<Condition>(), false);
    // Only plain columns of this table are offered; expressions and unknown names stay with the
    // client.
    for (OrderByItem o : query.getOrderBy())
      if (o.getExpression() instanceof ColumnReference && tableInfo.hasField(o.getExpression().getName()) && visitOrderBy(o))
        ordersDone.add(o);
    boolean ordered = ordersDone.size() == query.getOrderBy().size();
    // LIMIT is sent only when no client-side filtering, ordering, DISTINCT or OFFSET could come
    // after it. Otherwise the API would cut rows before the client drops or reorders them. For
    // example, a DISTINCT query keeps its LIMIT on the client, and visitLimit is not called.
    limitDone = query.getLimit() == null || !query.isDistinct() && criteriaDone && ordered && query.getOffset() == null
        && visitLimit((Expression) query.getLimit());
    // When the WHERE stays with the client, every column it names is requested so the client can
    // evaluate it.
    if (!criteriaDone)
      for (ColumnReference r : references(query.getWhere(), new ArrayList<ColumnReference>()))
        visitColumnOnce(r.getName());
    if (!ordered)
      for (OrderByItem o : query.getOrderBy())
        if (o.getExpression() instanceof ColumnReference)
          visitColumnOnce(o.getExpression().getName());
  }

  /**
   * Ignores names the table lacks or doesn't return, and names already requested.
   */
  private void visitColumnOnce(String name) throws ReportException {
    if (tableInfo.hasField(name) && returned(tableInfo.getField(name)) && visited.add(name.toLowerCase()))
      visitColumn(new ColumnReference(name));
  }

  /** Columns the API returns a value for: selectable ones that aren't pseudo columns. */
  static boolean returned(FieldInfo f) {
    // A missing selectable property counts as true and a missing pseudo-column property counts as
    // false, so plain fields are returned.
    return StringUtils.toBoolean(f.getProperty("OTHER:SELECTABLE"), true) && !StringUtils.toBoolean(f.getProperty("isPseudoColumn"), false);
  }

  static List<ColumnReference> references(QueryValue e, List<ColumnReference> found) {
    // Descends through both sides of conditions and through value lists; other nodes, such as
    // functions, add nothing.
    if (e instanceof ColumnReference)
      found.add((ColumnReference) e);
    else if (e instanceof ConditionExpression) {
      references(((ConditionExpression) e).getLeft(), found);
      references(((ConditionExpression) e).getRight(), found);
    } else if (e instanceof ValueList)
      for (QueryValue v : ((ValueList) e).getValues())
        references(v, found);
    return found;
  }

  /**
   * The hooks return false or do nothing so that overriding translators can take on each part.
   */
  public boolean visitColumn(SelectColumn column) throws ReportException {
    return false;
  }

  public void visitTable(TableReference table) throws ReportException {
  }

  public boolean visitOrderBy(OrderByItem orderBy) throws ReportException {
    return false;
  }

  public boolean visitLimit(Expression limit) throws ReportException {
    return false;
  }

  public String getQuerySuffix() throws ReportException {
    return "";
  }

  public boolean visitCustomOperator(OperatorExpression condition, Criterion column, Criterion operand, ResourceMetadata columns,
      Operator operator, String operatorName, String operatorText) throws ReportException {
    return false;
  }

  /**
   * Visits each comparison under the ANDs of the criteria; true when every one is sent. Negated is
   * set for a comparison written with NOT (NOT LIKE).
   */
  public boolean visitCriteria(Expression criteria, ArrayList<Condition> clauses, boolean negated) throws ReportException {
    if (criteria instanceof LogicalExpression) {
      LogicalExpression l = (LogicalExpression) criteria;
      // An OR or any other connective makes the whole subtree the client's.
      if (l.getOperator() != LogicalOperator.And)
        return false;
      boolean left = visitCriteria((Expression) l.getLeft(), clauses, negated);
      // The right side is visited even when the left failed, so every comparison the API accepts
      // is still sent.
      return visitCriteria((Expression) l.getRight(), clauses, negated) && left;
    }
    // Only comparisons with a column on the left can be sent.
    if (!(criteria instanceof OperatorExpression) || !(((OperatorExpression) criteria).getLeftOperand() instanceof ColumnReference))
      return false;
    OperatorExpression c = (OperatorExpression) criteria;
    Criterion column = new Criterion();
    column.field = tableInfo.getField(c.getLeftOperand().getName());
    column.value = column.field.getName();
    Criterion operand = new Criterion();
    if (c.getRight() instanceof SubQuery)
      return visitSubQuery((SubQuery) c.getRight(), negated);
    if (c.getOperator() == Operator.CUSTOM)
      return visitCustomOperator(c, column, operand, tableInfo, c.getOperator(), c.getOperatorName(), c.getOperatorName());
    // An IN list is sent only when every member is a constant; the values are collected as
    // strings.
    if (c.getRight() instanceof ValueList) {
      for (QueryValue v : ((ValueList) c.getRight()).getValues()) {
        if (!(v instanceof ConstantValue))
          return false;
        operand.values.add(v.getValue().asString(null));
      }
    } else if (c.getRight() instanceof ConstantValue)
      operand.value = c.getRight().getValue().asString(null);
    else
      return false;
    switch (c.getOperator()) {
      case NOT_LIKE:
        // NOT LIKE is sent as LIKE with the negation flag flipped.
        return visitComparison(Operator.LIKE, column, operand, !negated);
      case EQUAL: case NOT_EQUAL: case BIGGER: case BIGGER_EQUAL: case SMALLER: case SMALLER_EQUAL:
      case LIKE: case IN: case NOT_IN: case IS: case IS_NOT:
        return visitComparison(c.getOperator(), column, operand, negated);
      default:
        return false;
    }
  }

  protected boolean visitSubQuery(SubQuery subQuery, boolean negated) throws ReportException {
    return false;
  }

  public boolean visitComparison(Operator operator, Criterion column, Criterion operand, boolean negated) throws ReportException {
    return false;
  }

  /** True when the API does the whole WHERE clause (value) of the translated query. */
  public boolean supportsValue(QueryValue value) {
    // Compares by identity, so only the translated query's own WHERE node qualifies.
    return value == query.getWhere() && criteriaDone;
  }

  public boolean supportsOrderBy(OrderByClause orderBy) {
    return ordersDone.contains(orderBy);
  }

  public boolean supportsLimit() {
    return limitDone;
  }

  /** The statement with its select list as the API returns it: * gives every column the API returns. */
  public static ParsedStatement translate(ParsedStatement statement, ConnectionDetails connection) throws ReportException {
    QuerySpecification q = statement.getFromClause();
    // Unlike visitColumns, this expansion keeps hidden fields and only drops those that aren't
    // returned.
    ResourceMetadata columns = SchemaFactory.getColumns(connection, q.getTable().getName(), true);
    ColumnList<SelectItem> items = new ColumnList<SelectItem>();
    for (SelectItem item : q.getSelectItems()) {
      if (item instanceof StarColumn) {
        for (FieldInfo f : columns.getFields())
          if (returned(f))
            items.add(new ColumnReference(f.getName()));
      } else
        items.add(item);
    }
    // Replaces the select list of the statement passed in, so the returned statement is that same
    // object.
    q.setSelectList(items);
    return statement;
  }
}

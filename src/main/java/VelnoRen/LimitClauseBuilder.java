package VelnoRen;

public class LimitClauseBuilder extends SelectBuilder {
  public LimitClauseBuilder(QueryContext parent) {
    super(parent);
  }

  @Override
  protected QueryExpression build(QueryContext parent, ParsedStatement statement) throws Exception {
    // Rewriting happens only for a constant LIMIT when the parent has no LIMIT clause of its own,
    // over a query that keeps the subquery's rows as they come.
    QuerySpecification select = (QuerySpecification)super.build(parent, statement);
    if (select == null)
      return null;

    boolean rewrite = (select.getLimit() instanceof ConstantValue && parent.getClause(ClauseType.Limit) == null)
        && select.getWhere() == null && select.getGroupBy().isEmpty() && select.getHaving() == null && select.getOrderBy().isEmpty()
        && !select.isDistinct() && select.getSelectItems().stream().allMatch(i -> i instanceof ColumnReference || i instanceof StarColumn);
    if (rewrite) {
      int limitValue = select.getLimitCount();
      int offsetValue = select.getOffsetCount();

      // The inner query must return offset + limit rows so the outer offset can be applied.
      if (offsetValue > -1 && limitValue > 0) {
        // For example, OFFSET 20 LIMIT 10 sets the inner limit to 30. The sum is not checked for
        // int overflow.
        Integer newLimit = offsetValue + limitValue;

        ConstantValue constant = new ConstantValue(
          new TypedValue(java.sql.Types.INTEGER, newLimit, null));

        QuerySpecification inner = (QuerySpecification)select.getTable().getSubquery();
        if (inner.getLimit() == null || inner.getLimitCount() > newLimit)
          inner.setLimit(constant);
      }
    }

    return select;
  }
}

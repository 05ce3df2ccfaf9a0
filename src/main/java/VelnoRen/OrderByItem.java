package VelnoRen;

/** An ORDER BY entry: an expression, its direction and where NULLs sort. */
public class OrderByItem {
  final QueryValue expression;
  final SortDirection direction;
  final boolean explicit;
  final boolean nullsFirst;

  /**
   * explicit: the direction is written out (ASC/DESC); nullsFirst: NULLs sort before the values
   * (NULLS FIRST), else after them.
   */
  public OrderByItem(QueryValue expression, SortDirection direction, boolean explicit, boolean nullsFirst) {
    this.expression = expression;
    this.direction = direction;
    this.explicit = explicit;
    this.nullsFirst = nullsFirst;
  }

  public QueryValue getExpression() {
    return expression;
  }

  public SortDirection getSortOrder() {
    return direction;
  }

  public boolean isNullsFirst() {
    return nullsFirst;
  }

  /** The column name when ordering by a column, else the expression's text. */
  public String getFieldName() {
    // A column gives its name without the table qualifier; any other expression gives its SQL
    // text.
    return expression instanceof ColumnReference ? ((ColumnReference) expression).getColumnName() : expression.toString();
  }

  public String getText() {
    return expression.toString();
  }

  @Override
  public String toString() {
    String text = expression.toString();
    // DESC is always written and ASC only when explicit: "a", "a ASC", "a DESC".
    if (explicit || direction == SortDirection.Desc)
      text += direction == SortDirection.Asc ? " ASC" : " DESC";
    // Only NULLS FIRST is ever written; when NULLs sort last nothing is added.
    return nullsFirst ? text + " NULLS FIRST" : text;
  }
}

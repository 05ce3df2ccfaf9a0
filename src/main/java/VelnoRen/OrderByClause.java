package VelnoRen;

/** Another name of OrderByItem; the parser makes these. */
public class OrderByClause extends OrderByItem {
  /**
   * Adds nothing to OrderByItem.
   */
  public OrderByClause(QueryValue expression, SortDirection direction, boolean explicit, boolean nullsFirst) {
    super(expression, direction, explicit, nullsFirst);
  }
}

/*
 * Supplies an ORDER BY key for one result column by its fixed row position, with direction and
 * null placement; a local sort is needed only when the source has not already sorted by it.
 */
package VelnoRen;

/** An ORDER BY column at a position of the result's rows. */
public class OrderColumn extends ColumnReference implements OrderField {
  private final int index;
  private final boolean descending;
  private final boolean nullsFirst;
  private final boolean sortedBySource;

  public OrderColumn(String column, int index, boolean descending, boolean nullsFirst, boolean sortedBySource) {
    super(column);
    this.index = index;
    this.descending = descending;
    this.nullsFirst = nullsFirst;
    this.sortedBySource = sortedBySource;
  }

  @Override
  public boolean isSortedBySource() {
    return sortedBySource;
  }

  @Override
  public boolean needsLocalSort() {
    return !sortedBySource;
  }

  /**
   * No binding step is needed, because the row position is fixed at construction.
   */
  @Override
  public void bind(QueryContext context) {
  }

  @Override
  public Object evaluate(ResultRow row) {
    return new SortKey(row.get(index), descending, nullsFirst);
  }
}

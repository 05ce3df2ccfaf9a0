package VelnoRen;

/** An ORDER BY key as it is run: whether the source already sorts by it, and its key for a row. */
public interface OrderField {
  boolean isSortedBySource();

  /**
   * The opposite of isSortedBySource: only rows the source left unsorted are sorted here.
   */
  boolean needsLocalSort();

  void bind(QueryContext context) throws Exception;

  Object evaluate(ResultRow row) throws Exception;
}

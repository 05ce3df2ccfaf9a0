package VelnoRen;

/** A value of an ORDER BY key; NULLs sort first or last whatever the direction, as in the engine's full sort. */
public class SortKey {
  private final Object value;
  private final boolean descending;
  private final boolean nullsFirst;

  public SortKey(Object value, boolean descending, boolean nullsFirst) {
    this.value = value;
    this.descending = descending;
    this.nullsFirst = nullsFirst;
  }

  public int compare(SortKey other, QueryContext context) {
    if (value == null || other.value == null)
      return value == other.value ? 0 : (value == null) == nullsFirst ? -1 : 1;
    int c = QueryEvaluator.compare(value, other.value);
    return descending ? -c : c;
  }
}

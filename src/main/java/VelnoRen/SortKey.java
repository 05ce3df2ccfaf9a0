package VelnoRen;

/** A value of an ORDER BY key; nulls come first ascending. */
public class SortKey {
  private final Object value;
  private final boolean descending;

  public SortKey(Object value, boolean descending) {
    this.value = value;
    this.descending = descending;
  }

  public int compare(SortKey other, QueryContext context) {
    int c = value == null || other.value == null ? (value == null ? 0 : 1) - (other.value == null ? 0 : 1)
        : QueryEvaluator.compare(value, other.value);
    return descending ? -c : c;
  }
}

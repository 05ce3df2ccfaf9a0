package VelnoRen;

/** The range a filter sets on a column; filtered once a bound is set. */
public class RangeCriteria {
  final FieldInfo field;
  private Object min;
  private Object max;

  public RangeCriteria(FieldInfo field) {
    this.field = field;
  }

  /**
   * A null bound leaves that side open; with both null the column isn't filtered.
   */
  public boolean isFiltered() {
    return min != null || max != null;
  }

  public Object getMin() {
    return min;
  }

  public Object getMax() {
    return max;
  }
}

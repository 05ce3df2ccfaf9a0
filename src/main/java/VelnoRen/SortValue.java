package VelnoRen;

/** A value stored under a SortKey. */
public class SortValue {
  /**
   * Final reference, though a mutable value can still change.
   */
  public final Object value;

  public SortValue(Object value) {
    this.value = value;
  }
}

/*
 * Holds values by 0-based position in the very array it was given; values() returns that same
 * array.
 */
package VelnoRen;

/** A row of values by position. */
public class ResultRow {
  private final Object[] values;

  public ResultRow(Object[] values) {
    this.values = values;
  }

  public int size() {
    return values.length;
  }

  public Object get(int index) {
    return values[index];
  }

  public Object[] values() {
    return values;
  }
}

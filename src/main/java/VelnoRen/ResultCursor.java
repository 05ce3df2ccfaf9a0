package VelnoRen;

/** The cursor a statement reads: a CursorSource that also gives a value in its column's own type. */
public interface ResultCursor extends CursorSource {
  /**
   * The index is 0-based; ResultSetBase passes column - 1.
   */
  Object getValue(int index) throws Exception;
}

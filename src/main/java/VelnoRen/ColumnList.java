package VelnoRen;

/** A select list. */
public class ColumnList<T> extends ItemList<T> {
  /** True when the list selects {@code *} or {@code t.*}. */
  public boolean isWildcard() {
    // One star item anywhere makes it a wildcard; an empty list is not one.
    for (T item : this)
      if (item instanceof StarColumn)
        return true;
    return false;
  }
}

package VelnoRen;

/** {@code *} or {@code t.*} in a select list, or the argument of COUNT(*). */
public class StarColumn extends SelectItem {
  TableSource table;

  public StarColumn(TableSource table) {
    this.table = table;
  }

  /** The qualifying table, or null for a bare star. */
  public TableSource getTable() {
    return table;
  }

  @Override
  public String toString() {
    // A qualified star prints as the table's qualifier followed by .*, e.g. t.*.
    return table == null ? "*" : table.qualifier() + ".*";
  }
}

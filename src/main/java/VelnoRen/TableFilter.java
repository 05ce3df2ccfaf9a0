package VelnoRen;

/** Chooses the FROM-clause entries TableCollector gathers, and where it looks further. */
public interface TableFilter {
  /**
   * The returned reference is the one passed on to accept and descend.
   */
  TableReference transform(TableReference table, TableKind kind);

  /**
   * True when TableCollector should gather this entry.
   */
  boolean accept(TableReference table, TableKind kind);

  /**
   * True when TableCollector should look further inside this entry.
   */
  boolean descend(TableReference table, TableKind kind);
}

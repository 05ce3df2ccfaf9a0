package VelnoRen;

/** The tables of one schema: listed by name pattern (null for all, % and _ as in LIKE), described and read. */
public interface SchemaTables {
  /**
   * Catalog and schema narrow the listing, and the name pattern follows the rules above.
   */
  ResourceConfig[] listTables(String catalog, String schema, String namePattern) throws Exception;

  ResourceConfig[] listViews(String catalog, String schema, String namePattern) throws Exception;

  FieldInfo[] getColumns(ResourceConfig table) throws ReportException;

  /** Runs the table's operation and returns all its rows. */
  QueryResult select(ResourceConfig table, ReportContext context) throws Exception;
}

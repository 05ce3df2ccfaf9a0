package VelnoRen;

/** A system table: produces its rows with the given columns from the catalog. */
public abstract class RowIterator {
  private final SchemaCatalog catalog;
  protected final FieldInfo[] columns;
  protected ReportContext context;
  protected ConnectionLogger logger;
  protected LogLevel logCategory = LogLevel.Verbose;

  protected RowIterator(SchemaCatalog catalog, FieldInfo[] columns) throws Exception {
    this.catalog = catalog;
    this.columns = columns;
  }

  protected SchemaCatalog catalog() {
    return catalog;
  }

  public abstract QueryResult execute() throws Exception;
}

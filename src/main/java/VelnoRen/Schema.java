package VelnoRen;

/** A schema of the catalog and where its tables come from. */
public class Schema {
  /**
   * SchemaCatalog.find matches this name ignoring case.
   */
  public final String name;
  public final SchemaTables tableSource;

  public Schema(String name, SchemaTables tableSource) {
    this.name = name;
    this.tableSource = tableSource;
  }
}

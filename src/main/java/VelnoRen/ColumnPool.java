package VelnoRen;

/** Columns gathered from several tables, found by name. */
public class ColumnPool extends ResourceMetadata {
  /** The first column of that name, ignoring case. */
  public FieldInfo find(String name) throws ReportException {
    return getField(name);
  }
}

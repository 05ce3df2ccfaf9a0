package VelnoRen;

/** Columns gathered from several tables, found by name. */
public class ColumnPool extends ResourceMetadata {
  /** The first column of that name, ignoring case and the spaces around it (as in "Clicks, Impressions"). */
  public FieldInfo find(String name) throws ReportException {
    // Only the ends are trimmed; inner spaces stay part of the name.
    return getField(name.trim());
  }
}

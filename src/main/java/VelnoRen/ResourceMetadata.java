/*
 * Keeps a table's columns in the order they were added and looks them up by name, ignoring case.
 * When names repeat, the first match wins. getField turns a miss into a ReportException, while
 * hasField answers false.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/** The columns of one table, in order. */
public class ResourceMetadata {
  private final ArrayList<FieldInfo> fields = new ArrayList<FieldInfo>();

  public void add(FieldInfo field) {
    fields.add(field);
  }

  public void addAll(Collection<FieldInfo> columns) {
    fields.addAll(columns);
  }

  public Iterable<FieldInfo> columns() {
    return fields;
  }

  public FieldInfo[] getFields() {
    return fields.toArray(new FieldInfo[0]);
  }

  /** True when a column of that name (ignoring case) comes from that source table. */
  public boolean contains(String name, String sourceTable) {
    // Both name and source table must match, so a same-named column from another table doesn't
    // count; a null source table matches only a null one.
    for (FieldInfo f : fields)
      if (f.getName().equalsIgnoreCase(name) && Objects.equals(f.getSourceTable(), sourceTable))
        return true;
    return false;
  }

  public boolean hasField(String name) {
    return find(name) != null;
  }

  public FieldInfo getField(String name) throws ReportException {
    FieldInfo f = find(name);
    if (f == null)
      throw new ReportException("Unknown column '" + name + "'.");
    return f;
  }

  private FieldInfo find(String name) {
    for (FieldInfo f : fields)
      if (f.getName().equalsIgnoreCase(name))
        return f;
    return null;
  }

  public int getCount() {
    return fields.size();
  }

  /**
   * The index is 0-based, and an index out of range throws from the ArrayList.
   */
  public FieldInfo get(int index) {
    return fields.get(index);
  }

  /** The column a select item names. */
  public FieldInfo getFieldInfo(QueryValue value) throws ReportException {
    return getField(value.getName());
  }
}

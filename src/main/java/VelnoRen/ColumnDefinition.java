/*
 * A FieldInfo under another name: its constructor passes every argument straight to FieldInfo's
 * constructor and adds no state.
 */
package VelnoRen;

import java.util.Map;

/** Another name of FieldInfo. */
public class ColumnDefinition extends FieldInfo {
  public ColumnDefinition(int ordinal, String catalog, String schema, String table, String name, String alias,
      int dataType, int columnSize, int precision, int scale, boolean key, boolean readOnly, boolean autoIncrement,
      boolean nullable, boolean searchable, boolean caseSensitive, boolean hidden, String description,
      String defaultValue, Map<String, String> properties) {
    // The arguments must stay in FieldInfo's order; many neighbouring parameters share a type, so
    // a swap would still compile.
    super(ordinal, catalog, schema, table, name, alias, dataType, columnSize, precision, scale, key, readOnly,
        autoIncrement, nullable, searchable, caseSensitive, hidden, description, defaultValue, properties);
  }
}

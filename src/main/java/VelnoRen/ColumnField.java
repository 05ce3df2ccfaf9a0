package VelnoRen;

import java.util.Map;

/** A FieldInfo of a generated schema; it is also given a display size, which it does not keep. */
public class ColumnField extends FieldInfo {
  public ColumnField(int ordinal, String catalog, String schema, String sourceTable, String table, String name,
      String alias, int dataType, int displaySize, int columnSize, int precision, int scale, boolean key,
      boolean readOnly, boolean autoIncrement, boolean nullable, boolean searchable, boolean caseSensitive,
      boolean hidden, String description, String defaultValue, Map<String, String> properties) {
    // displaySize is dropped here; sourceTable goes to FieldInfo before table, an argument
    // ColumnDefinition does not pass.
    super(ordinal, catalog, schema, sourceTable, table, name, alias, dataType, columnSize, precision, scale, key,
        readOnly, autoIncrement, nullable, searchable, caseSensitive, hidden, description, defaultValue, properties);
  }
}

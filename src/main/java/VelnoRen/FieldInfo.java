/*
 * Holds the fixed description of one view column: its position, naming, SQL type and sizes, flags,
 * and a map of extra named properties. Every value is set once by a constructor and only read
 * afterwards. Property lookups go through a comparator, so callers may vary the case of a name and
 * may add or drop an "other:" prefix.
 */
package VelnoRen;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/** One column of a view: its place, SQL type and flags, and its named properties. */
public class FieldInfo {
  // Property names match ignoring case and an "other:" prefix: isPseudoColumn is other:IsPseudoColumn.
  static final Comparator<String> PROPERTY_NAMES = Comparator.comparing(
      (String n) -> n.regionMatches(true, 0, "other:", 0, 6) ? n.substring(6) : n, String.CASE_INSENSITIVE_ORDER);

  /**
   * All of these are final, so a column's description cannot change after it is built.
   */
  private final int ordinal, dataType, columnSize, precision, scale;
  private final String catalog, schema, sourceTable, table, name, alias, description, defaultValue;
  private final boolean key, readOnly, autoIncrement, nullable, searchable, caseSensitive, hidden;
  /**
   * The comparator strips a leading "other:" in any case and then compares ignoring case. For
   * example, "other:IsPseudoColumn" and "ispseudocolumn" are the same key. When two given names
   * collide this way, the map keeps the spelling put first and the value put last.
   */
  private final TreeMap<String, String> properties = new TreeMap<String, String>(PROPERTY_NAMES);

  public FieldInfo(int ordinal, String catalog, String schema, String sourceTable, String table, String name,
      String alias, int dataType, int columnSize, int precision, int scale, boolean key, boolean readOnly,
      boolean autoIncrement, boolean nullable, boolean searchable, boolean caseSensitive, boolean hidden,
      String description, String defaultValue, Map<String, String> properties) {
    this.ordinal = ordinal;
    this.catalog = catalog;
    this.schema = schema;
    this.sourceTable = sourceTable;
    this.table = table;
    this.name = name;
    this.alias = alias;
    this.dataType = dataType;
    this.columnSize = columnSize;
    this.precision = precision;
    this.scale = scale;
    this.key = key;
    this.readOnly = readOnly;
    this.autoIncrement = autoIncrement;
    this.nullable = nullable;
    this.searchable = searchable;
    this.caseSensitive = caseSensitive;
    this.hidden = hidden;
    this.description = description;
    this.defaultValue = defaultValue;
    // A null map leaves the properties empty. Otherwise the entries are copied into this object's
    // own sorted map.
    if (properties != null)
      this.properties.putAll(properties);
  }

  /** A column with no source table of its own. */
  public FieldInfo(int ordinal, String catalog, String schema, String table, String name, String alias, int dataType,
      int columnSize, int precision, int scale, boolean key, boolean readOnly, boolean autoIncrement, boolean nullable,
      boolean searchable, boolean caseSensitive, boolean hidden, String description, String defaultValue,
      Map<String, String> properties) {
    // Delegates with a null source table; everything else is unchanged.
    this(ordinal, catalog, schema, null, table, name, alias, dataType, columnSize, precision, scale, key, readOnly,
        autoIncrement, nullable, searchable, caseSensitive, hidden, description, defaultValue, properties);
  }

  public int getOrdinal() { return ordinal; }
  public String getCatalog() { return catalog; }
  public String getSchema() { return schema; }
  public String getSourceTable() { return sourceTable; }
  public String getTable() { return table; }
  public String getName() { return name; }
  public String getAlias() { return alias; }
  /** The java.sql.Types value; getSqlType and getType are the same. */
  public int getDataType() { return dataType; }
  /**
   * Returns the same value as getDataType.
   */
  public int getSqlType() { return dataType; }
  public int getType() { return dataType; }
  public int getColumnSize() { return columnSize; }
  public int getPrecision() { return precision; }
  public int getScale() { return scale; }
  public boolean isKey() { return key; }
  public boolean isReadOnly() { return readOnly; }
  public boolean isAutoIncrement() { return autoIncrement; }
  public boolean isNullable() { return nullable; }
  public boolean isSearchable() { return searchable; }
  public boolean isCaseSensitive() { return caseSensitive; }
  public boolean isHidden() { return hidden; }
  public String getDescription() { return description; }
  public String getDefaultValue() { return defaultValue; }

  public String getProperty(String name) {
    return properties.get(name);
  }

  /**
   * Same lookup as getProperty: it reads the same map with the same prefix and case rules, and
   * returns null for an unknown name.
   */
  public String getAttribute(String name) {
    return properties.get(name);
  }

  /**
   * Names come back in comparator order, each spelled as it was first stored.
   */
  public Iterable<String> getPropertyNames() {
    return properties.keySet();
  }
}

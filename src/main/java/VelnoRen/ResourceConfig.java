package VelnoRen;

import java.util.ArrayList;
import java.util.TreeMap;

/** A table or view: where it lives, its type and description, and its key/value properties. */
public class ResourceConfig {
  private final String catalog, schema, name, type, description;
  private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  /** The owner and the flag are taken as callers pass them; nothing reads them. */
  public ResourceConfig(String catalog, String schema, String name, String type, String owner, String description,
      boolean system, ArrayList<String> properties) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.type = type;
    this.description = description;
    // Items are read as name/value pairs: ["Key", "A", "Other", "B"] gives Key=A and Other=B. An
    // odd last item is ignored. A repeated name, in any case, keeps the later value.
    for (int i = 0; i + 1 < properties.size(); i += 2)
      this.properties.put(properties.get(i), properties.get(i + 1));
  }

  public String getCatalog() { return catalog; }
  public String getSchema() { return schema; }
  public String getName() { return name; }
  public String getType() { return type; }
  public String getDescription() { return description; }

  public String getProperty(String name) {
    return properties.get(name);
  }

  public Iterable<String> getPropertyNames() {
    return properties.keySet();
  }
}

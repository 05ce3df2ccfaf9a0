package VelnoRen;

import java.util.TreeMap;

/** One result row as column name to text; names ignore case. */
public class Row {
  /**
   * Case-insensitive keys: set("ID") then set("id") keeps one entry, now holding the second value.
   */
  private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public void set(String name, String value) {
    values.put(name, value);
  }

  public String get(String name) {
    return values.get(name);
  }
}

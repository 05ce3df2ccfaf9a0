/*
 * Holds one row's values in a case-insensitive map and serves them directly and through
 * ReportTask; getValues hands out a HashMap copy, while values() gives the live map.
 */
package VelnoRen;

import java.util.HashMap;
import java.util.TreeMap;

/** A row an operation reads: values by column name, names ignoring case. */
public class ReportRow implements ReportTask {
  private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public String get(String name) {
    return values.get(name);
  }

  public void set(String name, String value) {
    values.put(name, value);
  }

  @Override
  public String getValue(String name) {
    return get(name);
  }

  @Override
  public HashMap getValues() {
    return new HashMap<String, String>(values);
  }

  TreeMap<String, String> values() {
    return values;
  }
}

package VelnoRen;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the values set so far; each build gives a new Row of them, and they stay set for the next. */
class MapRowBuilder implements RowBuilder {
  /**
   * Insertion order is kept: values go into the Row in the order first set, and setting a name
   * again replaces its value in place.
   */
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public RowBuilder set(String name, String value) {
    values.put(name, value);
    return this;
  }

  public Row build() {
    Row row = RowFactory.create();
    values.forEach(row::set);
    return row;
  }
}

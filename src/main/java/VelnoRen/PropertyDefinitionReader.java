package VelnoRen;

import java.util.List;

/**
 * A cursor over property definition rows; hasNext moves to the next row. Fields: 0 name, 3 default,
 * 4 comma-separated choices, 5 description, 6 required ("true" or "false").
 */
class PropertyDefinitionReader {
  private final List<String[]> rows;
  /**
   * Starts before the first row, so hasNext must be called before getField.
   */
  private int row = -1;

  PropertyDefinitionReader(List<String[]> rows) {
    this.rows = rows;
  }

  boolean hasNext() {
    // Advances even when it returns false, so the cursor ends past the last row.
    return ++row < rows.size();
  }

  String getField(int i) {
    return rows.get(row)[i];
  }

  boolean isRequired() {
    // Only "true" in any case counts as required; null and any other text do not.
    return "true".equalsIgnoreCase(getField(6));
  }
}

package VelnoRen;

/** Kind of a constant in the SQL text. */
public enum ValueType {
  /**
   * TypedValue.getType maps every SQL type it does not list to STRING.
   */
  STRING, NUMBER, BOOLEAN, NULL
}

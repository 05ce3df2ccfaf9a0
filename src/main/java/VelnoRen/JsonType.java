package VelnoRen;

/** How JsonWriter writes a value. */
public enum JsonType {
  /**
   * The only kind; put stores every value as a JSON string.
   */
  STRING
}

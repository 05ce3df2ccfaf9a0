package VelnoRen;

/** How a path filter may be used: 0 to read and write, 1 to read, 2 to write. */
final class FilterModes {
  private FilterModes() {
  }

  /** A number names the mode; any other value allows both. */
  static int modeOf(Literal value) {
    TypedValue v = value.getValue();
    // A NUMBER value is read as an int; any other type gives 0, read and write.
    return v.getType() == ValueType.NUMBER ? ((Number) v.getObject()).intValue() : 0;
  }
}

package VelnoRen;

/**
 * A get or set of a named property. A name may carry a key in brackets, as in
 * "AttachmentFilename[2]"; a get has no value.
 */
class PropertyRequest {
  private final String name;
  private final String key;
  private final String value;

  public PropertyRequest(String name, String value) {
    int open = name.indexOf('[');
    this.name = open < 0 ? name : name.substring(0, open);
    // The key is the text between the first '[' and the last ']'. "Files[a]" gives name "Files"
    // and key "a". A '[' needs a later ']'.
    this.key = open < 0 ? "" : name.substring(open + 1, name.lastIndexOf(']'));
    this.value = value;
  }

  public boolean hasName(String name) {
    return this.name.equalsIgnoreCase(name);
  }

  public String getKey() {
    return key;
  }

  public boolean isGet() {
    // Any non-null value makes this a set.
    return value == null;
  }

  public String getRawValue() {
    return value;
  }

  public String getValue() {
    // Trimmed; getRawValue keeps the surrounding spaces.
    return value == null ? null : value.trim();
  }

  public boolean getBoolean() {
    // Only "true" in any case is true; null and any other text are false.
    return Boolean.parseBoolean(getValue());
  }

  public int getInt() {
    // Throws NumberFormatException on a get or on a value that is not a number.
    return Integer.parseInt(getValue());
  }

  public String toString() {
    return key.length() == 0 ? name : name + "[" + key + "]";
  }
}

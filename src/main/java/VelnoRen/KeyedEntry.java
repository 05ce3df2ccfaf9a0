/*
 * Holds an int value with its string key; both fields stay mutable.
 */
package VelnoRen;

class KeyedEntry {
  public int value;
  public String key;

  public KeyedEntry(int value, String key) {
    this.value = value;
    this.key = key;
  }
}

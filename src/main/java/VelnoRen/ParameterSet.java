package VelnoRen;

import java.util.TreeMap;

/** Named values of an operation's run (rows@next, ManagerId...); names ignore case. */
public class ParameterSet {
  private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public String get(String name) {
    return values.get(name);
  }

  public void set(String name, String value) {
    values.put(name, value);
  }
}

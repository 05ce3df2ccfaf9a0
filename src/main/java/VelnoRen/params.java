package VelnoRen;

import java.util.LinkedHashMap;

/** Named values an operation passes on, such as repeatElementXPath for a view's rows. */
public class params extends LinkedHashMap<String, String> {
  /**
   * Like put: setting a name again replaces its value but keeps its first position.
   */
  public void set(String name, String value) {
    put(name, value);
  }
}

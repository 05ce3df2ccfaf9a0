package VelnoRen;

import java.util.HashMap;
import java.util.Map;

/** What a join's right table is read with: the keys' rows, the join's options and kind. */
public class SqlBuilder {
  private final KeyService keys;
  private final Map<Object, Object> options = new HashMap<Object, Object>();
  /**
   * outer is fixed at construction. options start empty and, as a HashMap, also take a null key.
   */
  final boolean outer;

  public SqlBuilder(KeyService keys, boolean outer) {
    this.keys = keys;
    this.outer = outer;
  }

  public KeyService getKeyService() {
    return keys;
  }

  public Object getOption(Object key) {
    return options.get(key);
  }

  public void setOption(Object key, Object value) {
    options.put(key, value);
  }
}

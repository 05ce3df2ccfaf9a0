package VelnoRen;

import java.util.List;

/** A join key read from the other side's rows: the keys as they are, or as SQL values. */
public interface KeyList {
  /**
   * With distinct, each key is given once.
   */
  List<Object> getKeys(KeyService service, boolean distinct);

  List<String> getValues(KeyService service, boolean distinct);
}

package VelnoRen;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Values held in the order of their keys; values of equal keys stay in the order they came. */
public class SortedBuffer<K extends SortKey, V> {
  private final TreeMap<K, List<V>> map;

  public SortedBuffer(QueryContext context) {
    // Keys comparing as 0 are one map entry, so values with equal keys share a list in arrival
    // order.
    map = new TreeMap<K, List<V>>((a, b) -> a.compare(b, context));
  }

  public void put(K key, V value) {
    map.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
  }

  public boolean containsKey(K key) {
    return map.containsKey(key);
  }

  /** The first value of the key, or null. */
  public V get(K key) {
    List<V> values = map.get(key);
    // A list exists only once a value is added, so get(0) never meets an empty list.
    return values == null ? null : values.get(0);
  }

  public void remove(K key) {
    // Drops every value under the key, not just the first.
    map.remove(key);
  }

  public List<V> values() {
    List<V> all = new ArrayList<V>();
    for (List<V> values : map.values())
      all.addAll(values);
    return all;
  }

  public void clear() {
    map.clear();
  }
}

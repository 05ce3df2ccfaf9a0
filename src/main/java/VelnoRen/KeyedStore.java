/*
 * Declares a store of SortValues under SortKeys, read one key at a time and removed by a list of
 * keys.
 */
package VelnoRen;

import java.util.List;

/** Values kept by key. */
public interface KeyedStore {
  void addIfAbsent(SortKey key, SortValue value);

  SortValue lookup(SortKey key);

  void removeAll(List<SortKey> keys);
}

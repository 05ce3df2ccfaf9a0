/*
 * Adapts SortedBuffer to KeyedStore. addIfAbsent keeps the first value stored for a key, lookup
 * reads through get, and removeAll either deletes the listed keys or empties the store.
 */
package VelnoRen;

import java.util.List;

public class KeyedResultMap extends SortedBuffer<SortKey,SortValue> implements KeyedStore {
    public KeyedResultMap(QueryContext qc) {
        super(qc);
    }

    @Override
    public void addIfAbsent(SortKey key, SortValue value) {
        if (!containsKey(key))
            super.put(key, value);
    }

    @Override
    public SortValue lookup(SortKey key) {
        return super.get(key);
    }

    @Override
    public void removeAll(List<SortKey> list) {
        // A null list means remove everything, not remove nothing.
        if (list == null) {
            clear();
        }
        else {
            for (SortKey key : list) {
                remove(key);
            }
        }
    }
}

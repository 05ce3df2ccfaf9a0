package VelnoRen;

import java.util.ArrayList;
import java.util.Hashtable;

/** Helpers for column and view properties. */
public class PropertySupport {
  /** The properties with the alternating key/value pairs of the list added. */
  public static Hashtable<String, String> merge(ArrayList<String> pairs, Hashtable<String, String> properties) {
    // A copy, so the given table is left unchanged; the pairs override its entries.
    Hashtable<String, String> merged = new Hashtable<String, String>(properties);
    // A trailing key without a value is dropped. A null key or value makes Hashtable throw.
    for (int i = 0; i + 1 < pairs.size(); i += 2)
      merged.put(pairs.get(i), pairs.get(i + 1));
    return merged;
  }
}

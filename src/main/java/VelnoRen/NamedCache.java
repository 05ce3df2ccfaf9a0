/*
 * Shares one KeyedEntry per normalized name across every instance in the process, creating the
 * entry on first lookup.
 */
package VelnoRen;

import java.util.Hashtable;

class NamedCache {
  private static Hashtable<String, KeyedEntry> cache = new Hashtable<String, KeyedEntry>();

  protected SettingsStore settings;

  protected String name;

  public NamedCache(String name, SettingsStore settings) {
    this.name = name;
    this.settings = settings;
  }

  protected KeyedEntry lookupOrCreate() {
    KeyedEntry entry = null;

    String key = SettingsUtil.normalize(this.name, true);
    // Locking the table makes check and insert one step, so two threads asking for a new name get
    // the same entry.
    synchronized (cache) {
      if (cache.containsKey(key)) {
        entry = cache.get(key);
      } else {
        entry = new KeyedEntry(0, key);

        cache.put(key, entry);
      }
    }

    return entry;
  }
}

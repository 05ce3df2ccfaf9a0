package VelnoRen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The connection pools of the process, keyed by the settings string the connections were made with
 * (ConnectionDetails.poolKey). A pool holds the settings of closed connections made with
 * UseConnectionPooling=true, at most PoolMaxSize of them.
 */
public final class ConnectionRegistry {
  /**
   * One registry per loaded class, shared by every connection. Each method locks it, so only one
   * thread at a time reads or changes the pools.
   */
  private static final ConnectionRegistry instance = new ConnectionRegistry();
  private final Map<String, Deque<ConnectionDetails>> pools = new HashMap<String, Deque<ConnectionDetails>>();

  public static ConnectionRegistry getInstance() {
    return instance;
  }

  /**
   * The pool of a settings string, or null when it holds no settings to give.
   */
  public synchronized Object find(String settings) {
    Deque<ConnectionDetails> pool = pools.get(settings);
    // An empty pool answers null, the same as a settings string never seen.
    return pool == null || pool.isEmpty() ? null : pool;
  }

  /**
   * The settings for a new connection: idle ones from the pool of the same settings string, else new
   * ones from the implicit values overlaid with the explicit ones.
   */
  public synchronized Object create(String clientName, String settings, Hashtable<String, Object> implicitProps, Hashtable<String, Object> explicitProps) {
    Deque<ConnectionDetails> pool = pools.get(settings);
    // pop takes the settings pushed last, so the most recently closed connection's settings are
    // reused first.
    if (pool != null && !pool.isEmpty())
      return pool.pop();
    return new ConnectionSettings(settings, implicitProps, explicitProps);
  }

  synchronized void release(ConnectionDetails details) {
    Deque<ConnectionDetails> pool = pools.computeIfAbsent(details.poolKey(), k -> new ArrayDeque<ConnectionDetails>());
    // The pool is made on the first release even when the entry is dropped. With PoolMaxSize 100
    // (also the fallback given to toInt), the 101st entry is not kept.
    if (pool.size() < StringUtils.toInt(details.getProperty("PoolMaxSize"), 100))
      pool.push(details);
  }

  public synchronized void clear(String poolKey) {
    pools.remove(poolKey);
  }

  public synchronized void clearAll() {
    pools.clear();
  }
}

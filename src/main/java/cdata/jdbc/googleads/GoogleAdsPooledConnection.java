/*
 * Wraps one physical JDBC connection for a pool manager and hands out dynamic-proxy handles to it.
 * Each getConnection call builds a new proxy with its own closed flag. Closing a handle marks only
 * that handle closed and tells every registered ConnectionEventListener, leaving the physical
 * connection open for the next handle. Handles forward other Connection calls to the shared
 * physical connection and refuse them once closed.
 */
package cdata.jdbc.googleads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A physical connection held for a pool manager. getConnection hands out a handle to it; closing
 * the handle tells the listeners, and only close() here closes the physical connection.
 */
public class GoogleAdsPooledConnection implements PooledConnection {
  /**
   * Shared by every handle this object hands out; closing a handle leaves it open.
   */
  private final Connection physicalConnection;
  /**
   * A copy-on-write list lets a listener add or remove listeners while a close is iterating,
   * without a ConcurrentModificationException.
   */
  private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
  private final List<StatementEventListener> statementListeners = new CopyOnWriteArrayList<StatementEventListener>();

  public GoogleAdsPooledConnection(Connection physicalConnection) {
    this.physicalConnection = physicalConnection;
  }

  @Override
  public Connection getConnection() throws SQLException {
    // A one-element array so the lambda can change it; each handle gets its own flag, so closing
    // one handle leaves later handles open.
    boolean[] closed = { false };
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, m, args) -> {
      switch (m.getName()) {
      case "close":
        // A second close on the same handle returns without telling the listeners again.
        if (!closed[0]) {
          closed[0] = true;
          for (ConnectionEventListener l : listeners)
            l.connectionClosed(new ConnectionEvent(this));
        }
        return null;
      case "isClosed":
        // A handle also reports closed once the physical connection is closed, for example through
        // close() below.
        return closed[0] || physicalConnection.isClosed();
      case "equals":
        // Forwarding would compare the physical connection with the proxy, so a handle could be
        // unequal to itself; identity keeps it equal only to itself.
        return proxy == args[0];
      case "hashCode":
        // Identity hash, to agree with the identity equals above.
        return System.identityHashCode(proxy);
      default:
        // Object methods such as toString still work after close; Connection methods throw.
        if (closed[0] && m.getDeclaringClass() != Object.class)
          throw new SQLException("The connection is closed.");
        try {
          return m.invoke(physicalConnection, args);
        } catch (InvocationTargetException e) {
          // Rethrows the physical connection's own exception; an InvocationTargetException is not
          // declared by Connection methods and would reach the caller wrapped.
          throw e.getCause();
        }
      }
    });
  }

  @Override
  public void close() throws SQLException {
    physicalConnection.close();
  }

  @Override
  public void addConnectionEventListener(ConnectionEventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeConnectionEventListener(ConnectionEventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void addStatementEventListener(StatementEventListener listener) {
    statementListeners.add(listener);
  }

  @Override
  public void removeStatementEventListener(StatementEventListener listener) {
    statementListeners.remove(listener);
  }
}

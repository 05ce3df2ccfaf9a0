/*
 * Tests the data source classes. A plain data source connects with its URL and runtime key. A
 * pooled connection's handles send close events. JNDI references round-trip through the object
 * factory. The driver also keeps its own pool of connection settings keyed by URL. Settings are
 * read through DriverTest.details, which unwraps the session behind a connection.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import cdata.jdbc.googleads.GoogleAdsConnection;
import cdata.jdbc.googleads.GoogleAdsConnectionPoolDataSource;
import cdata.jdbc.googleads.GoogleAdsDataSource;
import cdata.jdbc.googleads.GoogleAdsDataSourceObjectFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

class DataSourceTest {

  @Test
  void dataSourceConnectsWithItsUrlAndRuntimeKey() throws Exception {
    GoogleAdsDataSource ds = new GoogleAdsDataSource();
    ds.setURL("jdbc:googleads:ManagerId=3");
    // The key set on the data source shows up as the rtk property of the connection.
    ds.setRTK("key-1");
    try (Connection c = ds.getConnection()) {
      assertEquals("3", DriverTest.details(c).getProperty("ManagerId"));
      assertEquals("key-1", DriverTest.details(c).getProperty("rtk"));
    } finally {
      // Clears the driver's key, so the next connection, with RTK=own in its URL, shows only its
      // own value.
      GoogleAdsDriver.setRTK(null);
    }
    try (Connection c = new GoogleAdsDataSource("jdbc:googleads:RTK=own").getConnection()) {
      assertEquals("own", DriverTest.details(c).getProperty("rtk"));
    }
  }

  @Test
  void pooledConnectionTellsListenersWhenItsHandleCloses() throws Exception {
    PooledConnection pc = new GoogleAdsConnectionPoolDataSource("jdbc:googleads:ManagerId=4").getPooledConnection();
    List<ConnectionEvent> closed = new ArrayList<ConnectionEvent>();
    pc.addConnectionEventListener(new ConnectionEventListener() {
      public void connectionClosed(ConnectionEvent e) { closed.add(e); }
      public void connectionErrorOccurred(ConnectionEvent e) { }
    });
    Connection handle = pc.getConnection();
    // Handle equality and hashing are by identity, so a handle equals itself and is found in a
    // HashSet.
    assertEquals(handle, handle);
    assertTrue(new java.util.HashSet<Connection>(List.of(handle)).contains(handle));
    assertEquals("4", DriverTest.details(handle).getProperty("ManagerId"));
    // Closing the handle fires exactly one event, whose source is the pooled connection; the
    // handle then reports closed and refuses calls.
    handle.close();
    assertEquals(1, closed.size());
    assertSame(pc, closed.get(0).getSource());
    assertTrue(handle.isClosed());
    assertThrows(SQLException.class, handle::getMetaData);
    // A new handle from the same pooled connection starts open, since the physical connection was
    // left open.
    Connection second = pc.getConnection();
    assertFalse(second.isClosed());
    // Closing the pooled connection closes the physical one, so second reports closed though it
    // was never closed itself.
    pc.close();
    assertTrue(second.isClosed());
    assertEquals("The connection is closed.", assertThrows(SQLException.class, second::createStatement).getMessage());
    // A URL with another prefix is refused when the pooled connection is asked for.
    assertThrows(SQLException.class, () -> new GoogleAdsConnectionPoolDataSource("jdbc:other:").getPooledConnection());
  }

  @Test
  void jndiReferenceGivesTheDataSourceBack() throws Exception {
    GoogleAdsDataSourceObjectFactory f = new GoogleAdsDataSourceObjectFactory();
    // The factory rebuilds the same class as the reference came from: pooled gives pooled, with
    // its URL, and plain gives plain.
    Object ds = f.getObjectInstance(new GoogleAdsConnectionPoolDataSource("jdbc:googleads:ManagerId=6").getReference(), null, null, null);
    assertEquals(GoogleAdsConnectionPoolDataSource.class, ds.getClass());
    assertEquals("jdbc:googleads:ManagerId=6", ((GoogleAdsDataSource) ds).getURL());
    ds = f.getObjectInstance(new GoogleAdsDataSource("jdbc:googleads:").getReference(), null, null, null);
    assertEquals(GoogleAdsDataSource.class, ds.getClass());

    // Three broken references, each with its own message: no URL, a class name that is not a
    // GoogleAds data source, and no class name at all.
    assertEquals("Invalid url connection string of DataSource Reference.",
        assertThrows(SQLException.class, () -> f.getObjectInstance(new GoogleAdsDataSource().getReference(), null, null, null)).getMessage());
    Reference other = new Reference("x");
    other.add(new StringRefAddr(GoogleAdsDataSource.REF_NAME_CLASS, "x.Other"));
    other.add(new StringRefAddr(GoogleAdsDataSource.REF_NAME_URL, "jdbc:googleads:"));
    assertEquals("Invalid GoogleAdsDataSource Reference.", assertThrows(SQLException.class, () -> f.getObjectInstance(other, null, null, null)).getMessage());
    assertEquals("Invalid class name of the DataSource Reference.",
        assertThrows(SQLException.class, () -> f.getObjectInstance(new Reference("x"), null, null, null)).getMessage());
  }

  @Test
  void pooledSettingsAreReusedUntilThePoolIsCleared() throws Exception {
    String url = "jdbc:googleads:UseConnectionPooling=true;PoolMaxSize=1;ManagerId=8";
    // With pooling on and PoolMaxSize=1, two open connections on one URL still get separate
    // details objects.
    Connection a = DriverManager.getConnection(url), b = DriverManager.getConnection(url);
    ((GoogleAdsConnection) a).setConnectionProperty("ClientCustomerId", "123");
    ConnectionDetails first = DriverTest.details(a);
    assertNotSame(first, DriverTest.details(b));
    java.sql.Statement open = a.createStatement();
    a.close();
    // its settings are in the pool now: the closed connection runs nothing more
    assertThrows(SQLException.class, () -> open.executeQuery("SELECT * FROM Resources"));
    b.close();
    // PoolMaxSize=1 kept only the first one closed.
    java.util.Properties p = new java.util.Properties();
    p.put("ClientCustomerId", "456");
    Connection c = DriverManager.getConnection(url), d = DriverManager.getConnection(url, p);
    // c takes a's pooled details object, keeping ClientCustomerId 123 though c's URL never sets
    // it.
    assertSame(first, DriverTest.details(c));
    assertEquals("123", DriverTest.details(c).getProperty("ClientCustomerId"));
    // c emptied the pool, so d takes its Properties
    assertEquals("456", DriverTest.details(d).getProperty("ClientCustomerId"));
    // d gets new details, not b's, which the pool did not keep.
    assertNotSame(DriverTest.details(b), DriverTest.details(d));
    c.close();
    // c's details went back to the pool on close; clearPool drops them, so the next connection on
    // this URL gets new details.
    GoogleAdsConnection.clearPool(c);
    assertNotSame(first, DriverTest.details(DriverManager.getConnection(url)));
    d.close();
    GoogleAdsConnection.clearAllPools();
    // After clearAllPools the registry has no entry for the settings part of the URL, the text
    // after the prefix.
    assertNull(ConnectionRegistry.getInstance().find(url.substring("jdbc:googleads:".length())));

    String unpooled = "jdbc:googleads:ManagerId=9";
    Connection e = DriverManager.getConnection(unpooled);
    e.close();
    // Without UseConnectionPooling a closed connection's details are not kept, so reconnecting on
    // the same URL builds new ones.
    assertNotSame(DriverTest.details(e), DriverTest.details(DriverManager.getConnection(unpooled)));
  }
}

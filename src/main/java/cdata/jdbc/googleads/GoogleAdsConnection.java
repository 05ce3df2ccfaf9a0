/*
 * Connection for the Google Ads driver, built on a DefaultSession made from the given
 * ConnectionDetails, which it also keeps in settings. Besides connection tests and setting a
 * schema provider, it acts as a PrivilegedExceptionAction whose run obtains a Kerberos token and
 * stores it in the session details as "kerberostoken". Static helpers register user functions and
 * clear connection pools, turning failures into SQLException.
 */
package cdata.jdbc.googleads;

import VelnoRen.DefaultSession;
import VelnoRen.ThreadContext;
import VelnoRen.DriverUtils;
import VelnoRen.SchemaDefinitionAdapter;
import VelnoRen.ConnectionBase;
import VelnoRen.ObjectSchemaAdapter;
import VelnoRen.ExceptionText;
import VelnoRen.ConnectionDetails;
import VelnoRen.LogLevel;
import VelnoRen.ConnectionSession;
import VelnoRen.FunctionRegistry;
import VelnoRen.StringUtils;
import VelnoRen.UserFunction;
import VelnoRen.ConnectionRegistry;

import java.sql.Connection;
import java.sql.SQLException;

public class GoogleAdsConnection extends ConnectionBase implements java.security.PrivilegedExceptionAction<Boolean>, Connection {
  private ConnectionDetails settings;
  public GoogleAdsConnection(ConnectionDetails props) {
    super(new DefaultSession(props));
    settings = props;
  }
  public void testConnection() throws Exception {
    // Opens a ThreadContext for the test and closes it when the test ends, whether it succeeds or
    // throws.
    try (ThreadContext threadContext = ThreadContext.open()) {
      settings.test();
    }
  }
  /**
   * A null definition clears the provider; otherwise the definition is wrapped in a
   * SchemaDefinitionAdapter on settings.
   */
  public void setSchemaDefinition(ISchemaDefinition def) {
    if (def == null)
      settings.setSchemaProvider(null);
    else
      settings.setSchemaProvider(new SchemaDefinitionAdapter(def));
  }
  @Override
  public Boolean run() throws Exception {
    try (ThreadContext threadContext = ThreadContext.open()) {
      // The session details are read from the live implementation, not from the settings field.
      ConnectionDetails ps = ((ConnectionSession) this.getImpl()).getDetails();
      try {
        // A missing SPN becomes "", which gives the service name "HTTP@".
        String kerberosSpn = StringUtils.orDefault(ps.get("kerberosspn"), "");
        org.ietf.jgss.GSSManager manager = org.ietf.jgss.GSSManager.getInstance();
        // Both the name and the context use OID 1.3.6.1.5.5.2, the SPNEGO mechanism.
        org.ietf.jgss.GSSName serverName =
            manager.createName("HTTP@" + kerberosSpn, 
                org.ietf.jgss.GSSName.NT_HOSTBASED_SERVICE,
                new org.ietf.jgss.Oid("1.3.6.1.5.5.2"));

        org.ietf.jgss.GSSContext context =
            manager.createContext(serverName, new org.ietf.jgss.Oid("1.3.6.1.5.5.2"), 
                null, org.ietf.jgss.GSSContext.DEFAULT_LIFETIME);

        context.requestMutualAuth(true);
        context.requestConf(true);
        context.requestInteg(true);
        context.requestReplayDet(true);
        context.requestSequenceDet(true);

        // Empty input asks GSS for the first token of the exchange.
        byte[] tokenBytes = context.initSecContext(new byte[0], 0, 0);        
        String token = StringUtils.encode(tokenBytes);
        // The token is encoded to a string so that it can be stored as a connection property.
        ps.setProperty("kerberostoken", token);      

        if (ps.getLogger() != null)
          ps.getLogger().log(3, LogLevel.Verbose, "Successfully obtained Kerberos Token. KerberosSPN={0}", kerberosSpn);
      }
      catch (Exception e) {
        // The failure is logged when a logger exists and then rethrown unchanged to the caller of
        // run.
        if (ps.getLogger() != null)
          ps.getLogger().log(3, LogLevel.Verbose, e);
        throw e;
      }
      return true;
    }
  }
  public void setConnectionProperty(String name, Object value) {
    ((ConnectionSession)getImpl()).getDetails().setProperty(name, value);
  }
  /**
   * The Object overload wraps the definition in ObjectSchemaAdapter and sets it on the session
   * details; null clears it.
   */
  public void setSchemaDefinition(Object def) {
    ConnectionDetails ps = ((ConnectionSession)getImpl()).getDetails();
    if (def == null)
      ps.setSchemaProvider(null);
    else
      ps.setSchemaProvider(new ObjectSchemaAdapter(def));
  }
  public static void registerFunction(UserFunction function) throws SQLException {
    try {
      FunctionRegistry.register(function);
    } catch (Exception e) {
      // Any registration failure reaches the caller as an SQLException carrying its description.
      throw DriverUtils.error(ExceptionText.describe(e));
    }
  }

  public static void clearPool(ConnectionSession conn) throws SQLException {
    try {
      // A null connection or null details does nothing; otherwise only the pool under this
      // connection's poolKey is cleared.
      if (conn != null && conn.getDetails() != null)
        ConnectionRegistry.getInstance().clear(conn.getDetails().poolKey());
    } catch (Exception e) {
      throw DriverUtils.wrap(e);
    }
  }

  public static void clearPool(java.sql.Connection conn) throws SQLException {
    // Unwraps a JDBC connection to its ConnectionSession and delegates to the overload above.
    clearPool((ConnectionSession)DriverUtils.unwrap(conn));
  }

  public static void clearAllPools() throws SQLException {
    try {
      ConnectionRegistry.getInstance().clearAll();
    } catch (Exception e) {
      throw DriverUtils.wrap(e);
    }
  }
}

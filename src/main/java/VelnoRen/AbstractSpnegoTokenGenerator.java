package VelnoRen;

import java.security.PrivilegedExceptionAction;
import java.util.Map;
import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/** Gets a Kerberos ticket for a user (JAAS) and builds the GSS-API tokens for a service with it. */
abstract class AbstractSpnegoTokenGenerator {
  public abstract Oid getMechanismOid();

  public abstract Oid getNegotiationOid();

  /** Takes each token the context makes; returns the peer's answer to feed back, or null to stop. */
  public abstract byte[] handleChallenge(byte[] token);

  public abstract void appendLog(String message);

  /**
   * Logs in as user (with the JAAS entry jaasAppName, or Krb5LoginModule when none is named) and
   * makes the tokens for service@host. Failures go to the log only.
   */
  protected static void negotiate(AbstractSpnegoTokenGenerator gen, String user, String password, String realm,
      String host, String service, String jaasAppName, String kdcIpAddress, boolean isLastStep) {
    try {
      // These are JVM-wide system properties, so they stay after this call and every later
      // Kerberos login sees them. They are set only when both realm and KDC are given; otherwise
      // the krb5 settings already in place apply.
      if (realm != null && kdcIpAddress != null) {
        System.setProperty("java.security.krb5.realm", realm);
        System.setProperty("java.security.krb5.kdc", kdcIpAddress);
      }
      boolean named = jaasAppName != null && jaasAppName.length() > 0;
      // Null makes LoginContext read the named entry from the installed JAAS configuration.
      // Otherwise this one answers any name with Krb5LoginModule, REQUIRED, with no options.
      Configuration config = named ? null : new Configuration() {
        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
          return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
              AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of())};
        }
      };
      LoginContext login = new LoginContext(named ? jaasAppName : "Kerberos", null, callbacks -> {
        for (var cb : callbacks) {
          if (cb instanceof NameCallback)
            ((NameCallback) cb).setName(user);
          else if (cb instanceof PasswordCallback)
            ((PasswordCallback) cb).setPassword(password == null ? null : password.toCharArray());
        }
      }, config);
      login.login();
      gen.appendLog("Logged in as " + user);
      // The credentials from login are in this Subject, and the null credential below picks them
      // up only inside doAs.
      Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<Void>) () -> {
        GSSManager manager = GSSManager.getInstance();
        GSSName server = manager.createName(service + "@" + host, GSSName.NT_HOSTBASED_SERVICE, gen.getNegotiationOid());
        GSSContext context = manager.createContext(server, gen.getMechanismOid(), null, GSSContext.DEFAULT_LIFETIME);
        // the last step expects no answer from the service, so no mutual authentication
        context.requestMutualAuth(!isLastStep);
        // The first initSecContext starts from an empty token. The loop ends once the context is
        // established or when handleChallenge returns null.
        byte[] in = new byte[0];
        while (in != null && !context.isEstablished()) {
          in = gen.handleChallenge(context.initSecContext(in, 0, in.length));
        }
        context.dispose();
        return null;
      });
      login.logout();
    } catch (Exception e) {
      gen.appendLog("SPNEGO negotiation failed: " + e);
    }
  }
}

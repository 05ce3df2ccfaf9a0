package VelnoRen;

import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the authorizer of each connection, so a token it gets serves the connection's later requests. */
public class OAuthHelper {
  /**
   * Weak keys let an authorizer go once its connection is no longer referenced. Keys are compared
   * by equals, as WeakHashMap does.
   */
  private static final Map<ConnectionDetails, DefaultAuthorizer> authorizers = new WeakHashMap<ConnectionDetails, DefaultAuthorizer>();

  /** The first authorizer registered for a connection stays. */
  public static synchronized void register(ReportContext context, DefaultAuthorizer authorizer) {
    authorizers.putIfAbsent((ConnectionDetails) context.getObject("connection"), authorizer);
  }

  /** The Authorization header of a request on the context's connection. */
  public static String authorization(ReportContext context) throws ReportException {
    new OAuthAuthorizer().initialize(context);
    DefaultAuthorizer authorizer;
    // The same lock as register; the token itself is fetched outside it.
    synchronized (OAuthHelper.class) {
      authorizer = authorizers.get(context.getObject("connection"));
    }
    // An authorizer must have been registered for the connection, or there is none to call.
    return "Bearer " + authorizer.getAccessToken(context);
  }
}

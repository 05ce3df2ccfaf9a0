package VelnoRen;

/**
 * Readies a context for the requests about the customers linked to the connection's login: they
 * go out with the connection's credentials, whatever context they run from.
 */
public class LinkedCustomerLoader {
  public void load(ReportContext context, ConnectionDetails details, ReportTask rootRow) {
    // OAuthHelper finds a connection's authorizer by this "connection" entry.
    context.put("connection", details);
  }
}

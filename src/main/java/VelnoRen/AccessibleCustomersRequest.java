/*
 * Issues a GET to the accessible-customers listing under the connection's base URL, with a JSON
 * parser that keeps only the resourceNames path, exposed under the alias CustomerResourceName.
 */
package VelnoRen;

public class AccessibleCustomersRequest implements ReportTask
{
  public AccessibleCustomersRequest()
  {
  }
        
  @Override
  public String getName()
  {
    return null;
  }

  @Override
  public void fetchAccessibleCustomers(ReportContext context) throws ReportException
  {
    // The context must hold a ConnectionDetails under the key connection, or the cast fails before
    // any request is built.
    String url = ApiCall.baseUrl((ConnectionDetails) context.get("connection")) + "customers:listAccessibleCustomers";
    ApiCall fetch = new ApiCall(context, buildResourceNamesRequest(context));
    fetch.setTarget(null, url);
    fetch.execute("get");
  }

  private JsonResponseParser buildResourceNamesRequest(ReportContext context) throws ReportException
  {
    JsonResponseParser request = new JsonResponseParser(context, false);
    request.selectedPaths.add("/json/resourceNames");
    request.pathAliases.put("/json/resourceNames", "CustomerResourceName");
    request.initialize();
    return request;
  }
}

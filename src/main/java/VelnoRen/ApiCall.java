/*
 * Sends one HTTP request to the Ads API, parses the answer as a JSON object and turns transport,
 * parse and API errors into a ReportException. An instance holds the context, a parser and a
 * target URL. setTarget must be called before execute. execute then sends with no body and no
 * manager override, and hands the parsed answer to the parser. The static send does the real work
 * and can also be called directly with a body and a managerId that overrides the ManagerId
 * property.
 */
package VelnoRen;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the Google Ads API with the connection's credentials: Authorization (OAuthHelper),
 * developer-token (DeveloperToken) and login-customer-id (ManagerId). The API's errors become a
 * ReportException with the API's message.
 */
public class ApiCall {
  /**
   * One client, built when the class loads and shared by every ApiCall and every send.
   */
  private static final HttpClient CLIENT = HttpClient.newHttpClient();
  private final ReportContext context;
  private final JsonResponseParser parser;
  private String url;

  public ApiCall(ReportContext context, JsonResponseParser parser) {
    this.context = context;
    this.parser = parser;
  }

  /**
   * Only url is kept; the name argument is not stored.
   */
  public void setTarget(String name, String url) {
    this.url = url;
  }

  /** Sends the request; the parser saves the rows of the answer. */
  public void execute(String method) throws ReportException {
    parser.parse(send(context, method, url, null, null));
  }

  /** The API's root: BaseURL and APIVersion, e.g. https://googleads.googleapis.com/v23/. */
  static String baseUrl(ConnectionDetails connection) {
    // A BaseURL without a trailing slash gets one before APIVersion and a final slash are added,
    // so base "x" and version "v1" give "x/v1/".
    String base = StringUtils.defaultIfEmpty(connection.getProperty("BaseURL"), "https://googleads.googleapis.com/");
    return (base.endsWith("/") ? base : base + "/") + connection.getProperty("APIVersion") + "/";
  }

  static JSONObject send(ReportContext context, String method, String url, String body, String managerId) throws ReportException {
    ConnectionDetails connection = (ConnectionDetails) context.get("connection");
    // The URL and body are logged only when the connection has a logger.
    if (connection.getLogger() != null)
      connection.getLogger().log(3, LogLevel.Verbose, "{0} {1}", url, body);
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
        .header("Authorization", OAuthHelper.authorization(context))
        .header("developer-token", StringUtils.defaultIfEmpty(connection.getProperty("DeveloperToken"), ""));
    // An explicit managerId wins over the ManagerId property, and dashes are dropped, so
    // 123-456-7890 is sent as 1234567890; an empty value sends no header.
    String manager = StringUtils.defaultIfEmpty(managerId, connection.getProperty("ManagerId"));
    if (!StringUtils.isEmpty(manager))
      request.header("login-customer-id", manager.replace("-", ""));
    // Only a method equal to post, ignoring case, sends a body, and "{}" is sent when body is
    // null; any other method string sends GET.
    if ("post".equalsIgnoreCase(method))
      request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body == null ? "{}" : body));
    else
      request.GET();
    HttpResponse<String> response;
    try {
      response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    } catch (IOException | InterruptedException e) {
      throw new ReportException("The request to " + url + " failed: " + StringUtils.getMessage(e), e);
    }
    JSONObject json;
    // An answer that isn't a JSON object, such as an HTML error page, is reported with its status
    // and raw text instead of the API's message.
    try {
      json = new JSONObject(response.body());
    } catch (JSONException e) {
      throw new ReportException("HTTP " + response.statusCode() + " from " + url + ": " + response.body());
    }
    // A failure is seen either from a status of 400 or more or from an error member in any answer.
    // The message is the error's message, else the error object's text, else the status and body.
    if (response.statusCode() >= 400 || json.has("error")) {
      JSONObject error = json.optJSONObject("error");
      throw new ReportException(error != null ? error.optString("message", error.toString()) : "HTTP " + response.statusCode() + ": " + response.body());
    }
    return json;
  }
}

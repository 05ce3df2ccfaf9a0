/*
 * Serves a small part of the Google Ads REST API and its OAuth token endpoint over plain HTTP on
 * the loopback address. Answers come from a data file. It accepts bearer tokens issued by its own
 * token endpoint, plus one fixed token that never expires.
 */
package stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the Google Ads API and its OAuth token endpoint, for tests and tries: it answers
 * {@code POST /{version}/customers/{id}/googleAds:search}, {@code POST /{version}/googleAdsFields:search},
 * {@code GET /{version}/customers:listAccessibleCustomers} and {@code POST /token} on this machine, computing each
 * answer from its data file (stubs/googleads-data.json) and the request.
 */
public final class GoogleAdsStandIn {
  /** An error in the API's JSON shape; kind and code name the entry of the GoogleAdsFailure details. */
  static final class ApiError extends RuntimeException {
    final int http;
    final String status;
    final String kind;
    final String code;

    ApiError(int http, String status, String kind, String code, String message) {
      super(message);
      this.http = http;
      this.status = status;
      this.kind = kind;
      this.code = code;
    }

    static ApiError query(String code, String message) {
      return new ApiError(400, "INVALID_ARGUMENT", "queryError", code, message);
    }
  }

  private record Grant(String user, long expires) {}

  /**
   * Only googleAds:search, googleAdsFields:search and customers:listAccessibleCustomers are
   * served; any other path, such as the googleAds:searchStream method the real API offers, gets a
   * 404.
   */
  private static final Pattern API = Pattern.compile("/([^/]+)/(?:customers/(\\d+)/googleAds:search|googleAdsFields:search|customers:listAccessibleCustomers)");
  private static final int EXPIRES_IN = 3600;

  private final HttpServer server;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final AdsData data;
  /**
   * Rows per page are configurable here (2 by default in main), whereas the real API fixes search
   * pages at 10,000 rows and takes no page size.
   */
  private final int pageSize;
  private final String fixedToken;
  private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
  private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

  private GoogleAdsStandIn(int port, Path dataFile, int pageSize, String fixedAccessToken) throws IOException {
    this.data = new AdsData(dataFile);
    this.pageSize = pageSize;
    this.fixedToken = fixedAccessToken;
    data.oauth.getJSONObject("refresh_tokens").toMap().forEach((token, user) -> refreshTokens.put(token, (String) user));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(executor);
  }

  /** Starts on the port (0 picks a free one); pages hold pageSize rows; fixedAccessToken is accepted as the data's first user. */
  public static GoogleAdsStandIn start(int port, Path dataFile, int pageSize, String fixedAccessToken) throws IOException {
    GoogleAdsStandIn s = new GoogleAdsStandIn(port, dataFile, pageSize, fixedAccessToken);
    s.server.start();
    return s;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** The root to give the driver as BaseURL; the token endpoint is this plus "token". */
  public String url() {
    // This is plain http on localhost, whereas the real API and its token endpoint are served only
    // over HTTPS.
    return "http://localhost:" + port() + "/";
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  private void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath();
    String method = x.getRequestMethod();
    Matcher api = API.matcher(path);
    String version = api.matches() ? api.group(1) : "v23";
    try {
      String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
      if (path.equals("/token") && method.equals("POST")) {
        token(x, body);
        return;
      }
      if (!api.matches() || !method.equals(path.endsWith(":listAccessibleCustomers") ? "GET" : "POST"))
        throw new ApiError(404, "NOT_FOUND", null, null, "The requested URL " + path + " was not found on this server.");
      String user = authenticate(x);
      if (path.endsWith(":listAccessibleCustomers")) {
        send(x, 200, new JSONObject().put("resourceNames",
            new JSONArray(data.users.get(user).stream().map(id -> "customers/" + id).toList())));
        return;
      }
      JSONObject request = new JSONObject(body.isBlank() ? "{}" : body);
      Gaql query = Gaql.parse(request.optString("query", null));
      if (api.group(2) == null) {
        send(x, 200, page(data.searchFields(query), request, null));
        return;
      }
      String customer = api.group(2);
      String login = x.getRequestHeaders().getFirst("login-customer-id");
      login = login == null ? "" : login.replace("-", "").trim();
      List<String> direct = data.users.get(user);
      boolean reachable = login.isEmpty() ? direct.contains(customer)
          : direct.contains(login) && (login.equals(customer) || data.linked(login, customer, new HashSet<>()));
      if (!reachable)
        throw new ApiError(403, "PERMISSION_DENIED", "authorizationError", "USER_PERMISSION_DENIED",
            "User doesn't have permission to access customer. Note: If you're accessing a client customer, the manager's "
            + "customer id must be set in the 'login-customer-id' header.");
      send(x, 200, page(data.search(customer, query), request, AdsData.fieldMask(query.select)));
    } catch (ApiError e) {
      send(x, e.http, error(e, version));
    } catch (JSONException e) {
      send(x, 400, error(new ApiError(400, "INVALID_ARGUMENT", "requestError", "INVALID_INPUT",
          "Invalid JSON payload received. " + e.getMessage()), version));
    } catch (RuntimeException e) {
      send(x, 500, error(new ApiError(500, "INTERNAL", "internalError", "INTERNAL_ERROR", String.valueOf(e)), version));
    } finally {
      x.close();
    }
  }

  /** The user of the bearer token; also requires a developer-token header. */
  private String authenticate(HttpExchange x) {
    String auth = x.getRequestHeaders().getFirst("Authorization");
    String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
    // The fixed token maps to the first user in the data and never expires, unlike real access
    // tokens, which last an hour as the issued ones here do.
    Grant grant = token.equals(fixedToken) ? new Grant(data.users.keySet().iterator().next(), Long.MAX_VALUE) : accessTokens.get(token);
    if (grant == null || grant.expires() < System.currentTimeMillis())
      throw new ApiError(401, "UNAUTHENTICATED", "authenticationError", grant == null ? "OAUTH_TOKEN_INVALID" : "OAUTH_TOKEN_EXPIRED",
          "Request had invalid authentication credentials. Expected OAuth 2 access token, login cookie or other valid "
          + "authentication credential.");
    String developerToken = x.getRequestHeaders().getFirst("developer-token");
    if (developerToken == null || developerToken.isBlank())
      throw new ApiError(401, "UNAUTHENTICATED", "authenticationError", "DEVELOPER_TOKEN_PARAMETER_MISSING",
          "The developer token is not set in the developer-token header.");
    return grant.user();
  }

  /** The token endpoint: grant_type authorization_code (code) or refresh_token, with client_id and client_secret. */
  private void token(HttpExchange x, String body) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
    }
    if (!data.oauth.getString("client_id").equals(form.get("client_id"))
        || !data.oauth.getString("client_secret").equals(form.get("client_secret"))) {
      send(x, 401, new JSONObject().put("error", "invalid_client").put("error_description", "The OAuth client was not found."));
      return;
    }
    String grantType = String.valueOf(form.get("grant_type"));
    String user = switch (grantType) {
      case "authorization_code" -> form.get("code") == null ? null : data.oauth.getJSONObject("codes").optString(form.get("code"), null);
      case "refresh_token" -> form.get("refresh_token") == null ? null : refreshTokens.get(form.get("refresh_token"));
      default -> null;
    };
    if (user == null) {
      boolean known = grantType.equals("authorization_code") || grantType.equals("refresh_token");
      send(x, 400, new JSONObject().put("error", known ? "invalid_grant" : "unsupported_grant_type")
          .put("error_description", known ? "Bad Request" : "Invalid grant_type: " + grantType));
      return;
    }
    String access = "ya29.stand-in-" + UUID.randomUUID();
    accessTokens.put(access, new Grant(user, System.currentTimeMillis() + EXPIRES_IN * 1000L));
    JSONObject answer = new JSONObject().put("access_token", access).put("expires_in", EXPIRES_IN).put("token_type", "Bearer")
        .put("scope", "https://www.googleapis.com/auth/adwords");
    if (grantType.equals("authorization_code")) {
      String refresh = "1//stand-in-" + UUID.randomUUID();
      refreshTokens.put(refresh, user);
      answer.put("refresh_token", refresh);
    }
    send(x, 200, answer);
  }

  /** One page of the rows from the request's page_token (or pageToken) on, with nextPageToken when more are left. */
  private JSONObject page(List<JSONObject> rows, JSONObject request, String fieldMask) {
    String token = request.optString("page_token", request.optString("pageToken", ""));
    int offset;
    try {
      offset = token.isEmpty() ? 0 : Integer.parseInt(new String(Base64.getDecoder().decode(token), UTF_8));
    } catch (IllegalArgumentException e) {
      throw new ApiError(400, "INVALID_ARGUMENT", "requestError", "INVALID_PAGE_TOKEN", "Page token is invalid.");
    }
    JSONObject answer = new JSONObject();
    int end = Math.min(rows.size(), offset + pageSize);
    if (offset < end) answer.put("results", new JSONArray(rows.subList(offset, end)));
    if (end < rows.size()) answer.put("nextPageToken", Base64.getEncoder().encodeToString(String.valueOf(end).getBytes(UTF_8)));
    if (fieldMask != null) answer.put("fieldMask", fieldMask);
    return answer;
  }

  private static JSONObject error(ApiError e, String version) {
    JSONArray details = new JSONArray();
    if (e.kind != null)
      details.put(new JSONObject().put("@type", "type.googleapis.com/google.ads.googleads." + version + ".errors.GoogleAdsFailure")
          .put("errors", new JSONArray().put(new JSONObject().put("errorCode", new JSONObject().put(e.kind, e.code))
              .put("message", e.getMessage())))
          .put("requestId", UUID.randomUUID().toString().replace("-", "").substring(0, 22)));
    String message = e.code == null ? e.getMessage() : e.code + ": " + e.getMessage();
    return new JSONObject().put("error", new JSONObject().put("code", e.http).put("message", message).put("status", e.status)
        .put("details", details));
  }

  private static void send(HttpExchange x, int status, JSONObject body) throws IOException {
    byte[] bytes = body.toString().getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    x.sendResponseHeaders(status, bytes.length);
    x.getResponseBody().write(bytes);
  }

  /** java -cp "target/test-classes:target/lib/*" stub.GoogleAdsStandIn [--port 8089] [--data file] [--page-size 2] [--token test-token] */
  public static void main(String[] args) throws IOException {
    Map<String, String> options = new HashMap<>(Map.of("--port", "8089", "--data", "stubs/googleads-data.json",
        "--page-size", "2", "--token", "test-token"));
    for (int i = 0; i < args.length; i += 2) {
      if (!options.containsKey(args[i]) || i + 1 == args.length) throw new IllegalArgumentException("Unknown or incomplete option: " + args[i]);
      options.put(args[i], args[i + 1]);
    }
    GoogleAdsStandIn s = start(Integer.parseInt(options.get("--port")), Path.of(options.get("--data")),
        Integer.parseInt(options.get("--page-size")), options.get("--token"));
    System.out.println("Google Ads API stand-in at " + s.url() + " (BaseURL), token endpoint " + s.url() + "token, access token '"
        + options.get("--token") + "', " + options.get("--page-size") + " rows a page; stop with Ctrl+C");
  }
}

package VelnoRen;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The sign-in URL of an authorization request, for the client of the context's connection. */
public class AuthUrlBuilder {
  /** With encode set, the values are URL-encoded; blank values are left out. */
  public static String build(OAuthRequest request, ReportContext context, boolean encode) throws ReportException {
    ConnectionDetails info = (ConnectionDetails) context.getObject("connection");
    Map<String, String> query = new LinkedHashMap<String, String>();
    query.put("client_id", info.getProperty("OAuthClientId"));
    query.put("redirect_uri", request.getRedirectUri());
    query.put("response_type", request.getResponseType());
    // The request's params come after and replace any of the three above with the same key, which
    // keeps its place.
    query.putAll(request.getParams());
    StringBuilder url = new StringBuilder(request.getAuthUrl());
    // An auth URL that already has a query gets the rest after &.
    char sep = request.getAuthUrl().contains("?") ? '&' : '?';
    for (Map.Entry<String, String> p : query.entrySet()) {
      if (SettingsUtil.isBlank(p.getValue()))
        continue;
      url.append(sep).append(p.getKey()).append('=')
          .append(encode ? URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8) : p.getValue());
      sep = '&';
    }
    return url.toString();
  }
}

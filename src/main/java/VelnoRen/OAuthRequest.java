/*
 * Holds the fields of an OAuth authorization request, each set on its own, and keeps extra query
 * parameters in insertion order.
 */
package VelnoRen;

import java.util.LinkedHashMap;
import java.util.Map;

/** An OAuth authorization request: the endpoint, the standard fields and further query parameters. */
public class OAuthRequest {
  private String version, authUrl, redirectUri, responseType;
  private final Map<String, String> params = new LinkedHashMap<String, String>();

  public void setVersion(String version) { this.version = version; }
  public void setAuthUrl(String authUrl) { this.authUrl = authUrl; }
  public void setRedirectUri(String redirectUri) { this.redirectUri = redirectUri; }
  public void setResponseType(String responseType) { this.responseType = responseType; }
  public String getAuthUrl() { return authUrl; }
  public String getRedirectUri() { return redirectUri; }
  public String getResponseType() { return responseType; }

  /**
   * This is the live map, not a copy; callers add parameters by putting into it.
   */
  public Map<String, String> getParams() {
    return params;
  }
}

/*
 * Supplies a connection's OAuth access token and keeps one token per authorizer instance across
 * calls. getAccessToken tries its sources in order: a fixed OAuthAccessToken, then the cached or
 * file-loaded token while it is unexpired, then a refresh-token grant, then an authorization-code
 * grant. requestToken posts the grant to the token endpoint, replaces the shared token fields and
 * writes them out through save. load fills the same fields from the settings file once per
 * instance. When no source applies, the error carries a sign-in URL.
 */
package VelnoRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.json.JSONObject;

/**
 * The access token of a connection. OAuthAccessToken is used as given. Otherwise, with InitiateOAuth REFRESH or
 * GETANDREFRESH, a token comes from the token endpoint (PrivateEndpointNameTokenUrl) for the refresh token, else for
 * the OAuthVerifier code; it is kept with its expiry, in OAuthSettingsLocation when that is usable, and refreshed
 * once expired.
 */
public class DefaultAuthorizer {
  private static final String TOKEN_URL = "https://oauth2.googleapis.com/token";
  private static final String SCOPE = "https://www.googleapis.com/auth/adwords";

  /**
   * Token state shared by load, requestToken and getAccessToken; expires is in epoch milliseconds,
   * and its initial 0 counts as expired.
   */
  private String accessToken;
  private String refreshToken;
  private long expires;
  /**
   * Set at the first load attempt, so the settings file is read at most once per instance, even
   * when it is absent.
   */
  private boolean loaded;

  /**
   * Synchronized because the cached token fields are read here and replaced in requestToken and
   * load.
   */
  public synchronized String getAccessToken(ReportContext context) throws ReportException {
    ConnectionDetails info = (ConnectionDetails) context.getObject("connection");
    if (!SettingsUtil.isBlank(info.getProperty("OAuthAccessToken")))
      return info.getProperty("OAuthAccessToken");
    // Any value but OFF, an unset property included, allows cached, refreshed or exchanged tokens.
    if (!"OFF".equalsIgnoreCase(info.getProperty("InitiateOAuth"))) {
      if (!loaded)
        load(info);
      if (accessToken != null && System.currentTimeMillis() < expires)
        return accessToken;
      // A refresh token from an earlier answer or from the file wins over the connection's
      // OAuthRefreshToken.
      String refresh = SettingsUtil.defaultIfBlank(refreshToken, info.getProperty("OAuthRefreshToken"));
      if (!SettingsUtil.isBlank(refresh))
        return requestToken(info, "grant_type=refresh_token&refresh_token=" + encode(refresh));
      if (!SettingsUtil.isBlank(info.getProperty("OAuthVerifier")))
        return requestToken(info, "grant_type=authorization_code&code=" + encode(info.getProperty("OAuthVerifier"))
            + "&redirect_uri=" + encode(SettingsUtil.defaultIfBlank(info.getProperty("CallbackURL"), "")));
    }
    // Reached with OFF or with no token source; this context only builds the authorization URL
    // shown in the error, with the callback and the scope, the default scope when none is set.
    ReportContext signIn = new ReportContext();
    signIn.put("connection", info);
    signIn.getParams().set("redirect_uri", info.getProperty("CallbackURL"));
    signIn.getParams().set("scope", SettingsUtil.defaultIfBlank(info.getProperty("scope"), SCOPE));
    throw new ReportException("No OAuth access token: set OAuthAccessToken, or with InitiateOAuth=GETANDREFRESH "
        + "OAuthRefreshToken or the OAuthVerifier code given at " + OAuthAuthorizer.buildAuthUrl(new OAuthRequest(), signIn));
  }

  private String requestToken(ConnectionDetails info, String grant) throws ReportException {
    // The endpoint is PrivateEndpointNameTokenUrl, else the built-in one; the client id and secret
    // go in the form body, empty when unset.
    String url = SettingsUtil.defaultIfBlank(info.getProperty("PrivateEndpointNameTokenUrl"), TOKEN_URL);
    String body = grant + "&client_id=" + encode(SettingsUtil.defaultIfBlank(info.getProperty("OAuthClientId"), ""))
        + "&client_secret=" + encode(SettingsUtil.defaultIfBlank(info.getProperty("OAuthClientSecret"), ""));
    JSONObject answer;
    try {
      HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
          .header("Content-Type", "application/x-www-form-urlencoded")
          .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
      answer = new JSONObject(response.body());
    } catch (Exception e) {
      throw new ReportException("The OAuth token request to " + url + " failed: " + StringUtils.getMessage(e), e);
    }
    // An answer without access_token is an error answer, and its error and error_description
    // fields make the message.
    if (!answer.has("access_token"))
      throw new ReportException("The OAuth token request failed: " + answer.optString("error") + ": "
          + answer.optString("error_description"));
    accessToken = answer.getString("access_token");
    // Keeps the previous refresh token when the answer has none.
    refreshToken = answer.optString("refresh_token", SettingsUtil.defaultIfBlank(refreshToken, info.getProperty("OAuthRefreshToken")));
    long now = System.currentTimeMillis();
    // expires_in is in seconds and 3600 when absent: at now = 1,000,000 ms and expires_in 3600,
    // expires becomes 4,600,000 ms.
    expires = now + answer.optLong("expires_in", 3600) * 1000;
    // Stores the request time and the lifetime rather than expires; load adds them up the same
    // way.
    save(info, now, answer.optLong("expires_in", 3600));
    return accessToken;
  }

  /** The file of OAuthSettingsLocation, when its folder exists (a path still holding %VARIABLE% is not usable). */
  private static File settingsFile(ConnectionDetails info) {
    String location = info.getProperty("OAuthSettingsLocation");
    // A blank location, or one with an unexpanded % variable, keeps the token in memory only.
    if (SettingsUtil.isBlank(location) || location.contains("%"))
      return null;
    File file = new File(location).getAbsoluteFile();
    return file.getParentFile().isDirectory() ? file : null;
  }

  private void load(ConnectionDetails info) throws ReportException {
    loaded = true;
    File file = settingsFile(info);
    // With no file yet the fields stay unset, so the first call requests a token.
    if (file == null || !file.isFile())
      return;
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      p.load(in);
    } catch (IOException e) {
      throw new ReportException("The OAuth settings file " + file + " could not be read: " + e.getMessage(), e);
    }
    accessToken = p.getProperty("OAuthAccessToken");
    refreshToken = p.getProperty("OAuthRefreshToken");
    try {
      // A missing or non-numeric timestamp or lifetime makes parseLong throw; expires 0 then
      // forces a new token, while the loaded refresh token is still used.
      expires = Long.parseLong(p.getProperty("OAuthTokenTimestamp")) + Long.parseLong(p.getProperty("OAuthExpiresIn")) * 1000;
    } catch (NumberFormatException e) {
      expires = 0;
    }
  }

  private void save(ConnectionDetails info, long timestamp, long expiresIn) throws ReportException {
    File file = settingsFile(info);
    // Without a usable location the token lives only in this instance.
    if (file == null)
      return;
    Properties p = new Properties();
    p.setProperty("OAuthAccessToken", accessToken);
    p.setProperty("OAuthTokenTimestamp", String.valueOf(timestamp));
    p.setProperty("OAuthExpiresIn", String.valueOf(expiresIn));
    // Properties rejects null values, so the refresh token is written only when known.
    if (refreshToken != null)
      p.setProperty("OAuthRefreshToken", refreshToken);
    // The file is rewritten whole each time, replacing its earlier content.
    try (OutputStream out = new FileOutputStream(file)) {
      p.store(out, null);
    } catch (IOException e) {
      throw new ReportException("The OAuth settings file " + file + " could not be written: " + e.getMessage(), e);
    }
  }

  /**
   * Form-encodes a value as UTF-8 for the application/x-www-form-urlencoded body.
   */
  private static String encode(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}

/*
 * Tests OAuth handling in two ways: full driver connections against the local API server shared
 * through api, and direct calls to OAuthHelper.authorization with a ReportContext holding the
 * connection properties. It covers refresh-token and verifier-code grants, a connection round
 * trip, refreshing an expired token and writing it back to the settings file, reuse of a stored
 * token that is still valid, and the sign-in URL reported when no token can be had.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import cdata.jdbc.googleads.GoogleAdsConnection;
import stub.GoogleAdsStandIn;

class OAuthTest {
  static final GoogleAdsStandIn api = ClicksTest.api;

  @TempDir
  Path dir;

  /**
   * Splits the settings on ; and each pair at its first =, so a value may contain = but not ;. The
   * token URL and client pair come first, so a later setting with the same key replaces them.
   */
  private static ReportContext context(String settings) throws Exception {
    Map<String, Object> props = new HashMap<String, Object>();
    for (String pair : ("PrivateEndpointNameTokenUrl=" + api.url() + "token;OAuthClientId=test-client-id;"
        + "OAuthClientSecret=test-client-secret;" + settings).split(";"))
      props.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    ReportContext context = new ReportContext();
    // The helper reads the properties from the context under the key "connection".
    context.put("connection", new ConnectionSettings("", new HashMap<String, Object>(), props));
    return context;
  }

  private static Connection connect(String settings) throws SQLException {
    // The Other value is quoted because it contains a ;.
    return DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev;ClientCustomerId=3000;OAuthClientId=test-client-id;"
        + "OAuthClientSecret=test-client-secret;Other='BaseURL=" + api.url() + ";PrivateEndpointNameTokenUrl=" + api.url() + "token';" + settings);
  }

  @Test
  void selectWithATokenFromTheEndpoint() throws Exception {
    // Each grant must yield a token the server accepts, or the select returns no row.
    for (String grant : new String[] {"OAuthRefreshToken=test-refresh-token", "OAuthVerifier=test-auth-code"})
      try (Connection c = connect("InitiateOAuth=GETANDREFRESH;" + grant)) {
        assertTrue(c.createStatement().executeQuery("SELECT CampaignName FROM Campaign").next(), grant);
      }
  }

  @Test
  void testConnectionMakesARoundTrip() throws Exception {
    try (Connection c = connect("OAuthAccessToken=test-token")) {
      // An accepted token completes the round trip; with "bad" the message starts with the
      // server's OAUTH_TOKEN_INVALID code.
      c.unwrap(GoogleAdsConnection.class).testConnection();
    }
    try (Connection c = connect("OAuthAccessToken=bad")) {
      Exception e = assertThrows(Exception.class, () -> c.unwrap(GoogleAdsConnection.class).testConnection());
      assertTrue(e.getMessage().startsWith("OAUTH_TOKEN_INVALID"), e.getMessage());
    }
  }

  @Test
  void expiredTokenIsRefreshedAndKept() throws Exception {
    Path file = dir.resolve("oauth.txt");
    // A timestamp of 1000 ms plus 3600 seconds is long past, so the helper must refresh.
    Files.writeString(file, "OAuthAccessToken=old\nOAuthRefreshToken=test-refresh-token\nOAuthTokenTimestamp=1000\nOAuthExpiresIn=3600\n");
    ReportContext context = context("InitiateOAuth=REFRESH;OAuthSettingsLocation=" + file);
    String header = OAuthHelper.authorization(context);
    assertTrue(header.startsWith("Bearer ya29.stand-in-"), header);
    // A second call returns the same header, so the new token is kept.
    assertEquals(header, OAuthHelper.authorization(context));
    Properties kept = new Properties();
    kept.load(new FileReader(file.toFile()));
    // The settings file now holds the new token, and the refresh token is unchanged.
    assertEquals(header, "Bearer " + kept.getProperty("OAuthAccessToken"));
    assertEquals("test-refresh-token", kept.getProperty("OAuthRefreshToken"));
    // a token not yet expired is used without asking the endpoint
    Files.writeString(file, "OAuthAccessToken=fresh\nOAuthRefreshToken=bad\nOAuthTokenTimestamp=" + System.currentTimeMillis()
        + "\nOAuthExpiresIn=3600\n");
    // The refresh token "bad" would fail if it were used; a current timestamp keeps the stored
    // token valid.
    assertEquals("Bearer fresh", OAuthHelper.authorization(context("InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=" + file)));
  }

  @Test
  void tokenFromVerifierCodeAndItsErrors() throws Exception {
    // A given access token wins, so the bad verifier is never exchanged.
    assertEquals("Bearer given", OAuthHelper.authorization(context("OAuthAccessToken=given;OAuthVerifier=bad")));
    ReportException e = assertThrows(ReportException.class,
        () -> OAuthHelper.authorization(context("InitiateOAuth=GETANDREFRESH;OAuthVerifier=wrong")));
    assertEquals("The OAuth token request failed: invalid_grant: Bad Request", e.getMessage());
  }

  @Test
  void withoutTokenTheErrorGivesTheSignInUrl() throws Exception {
    ReportException e = assertThrows(ReportException.class, () -> OAuthHelper.authorization(
        context("InitiateOAuth=GETANDREFRESH;CallbackURL=http://localhost:33333;Other=PrivateEndpointNameAuthUrl=" + api.url() + "auth")));
    // Cuts the sign-in URL out of the message, starting at the local server's address.
    String url = e.getMessage().substring(e.getMessage().indexOf("http://localhost:" + api.port()));
    assertTrue(url.startsWith(api.url() + "auth?"), url);
    Map<String, String> query = new HashMap<String, String>();
    for (String p : url.substring(url.indexOf('?') + 1).split("&"))
      query.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), StandardCharsets.UTF_8));
    assertEquals(Map.of("client_id", "test-client-id", "redirect_uri", "http://localhost:33333", "response_type", "code",
        "scope", "https://www.googleapis.com/auth/adwords", "access_type", "online", "prompt", "select_account consent"), query);
    // With InitiateOAuth OFF, the refresh token is not used, and the message points to the public
    // sign-in address with the client id.
    e = assertThrows(ReportException.class, () -> OAuthHelper.authorization(context("InitiateOAuth=OFF;OAuthRefreshToken=test-refresh-token")));
    assertTrue(e.getMessage().contains("https://accounts.google.com/o/oauth2/auth?client_id=test-client-id"), e.getMessage());
  }
}

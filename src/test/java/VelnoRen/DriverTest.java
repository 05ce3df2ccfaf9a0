/*
 * Tests the driver: which URL prefixes it accepts, the check of property names, and merging
 * Properties with the settings string. It also covers reading settings from a file named after
 * config:, the settings-string parser, getPropertyInfo, and logging to a file by verbosity.
 * details reaches the settings behind a connection, and DataSourceTest uses it too.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverTest {

  static ConnectionDetails details(Connection c) throws SQLException {
    // Unwraps to the driver's session to read the settings; lookups on them ignore case, as
    // managerid and developertoken show below.
    return c.unwrap(ConnectionSession.class).getDetails();
  }

  @Test
  void connectsWithBothPrefixesAndRefusesOtherUrls() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:googleads:DeveloperToken=d;OAuthAccessToken=t")) {
      assertEquals("d", details(c).getProperty("DeveloperToken"));
      assertEquals("Google Ads", c.getMetaData().getDatabaseProductName());
    }
    // The jdbc:cdata:googleads: prefix is accepted as well as jdbc:googleads:.
    try (Connection c = DriverManager.getConnection("jdbc:cdata:googleads:ManagerId=5")) {
      assertEquals("5", details(c).getProperty("managerid"));
    }
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:other:ManagerId=5"));
    GoogleAdsDriver d = new GoogleAdsDriver();
    assertThrows(java.sql.SQLFeatureNotSupportedException.class, d::getParentLogger);
    // This system property limits the driver to the cdata prefix, matched ignoring case. It is
    // cleared in finally so other tests see both prefixes again.
    System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
    try {
      assertFalse(d.acceptsURL("jdbc:googleads:"));
      assertTrue(d.acceptsURL("JDBC:CData:GoogleAds:"));
    } finally {
      System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
    }
  }

  @Test
  void unknownPropertyNamesAreRefusedUnlessNovalidation() throws Exception {
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:googleads:ManagerId=1;Colour=red"));
    // The refusal names the unknown property in lowercase.
    assertTrue(e.getMessage().contains("colour"), e.getMessage());
    Properties p = new Properties();
    p.put("Shade", "dark");
    // Names given through Properties are checked too, not only those in the URL.
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:googleads:", p));
    assertTrue(e.getMessage().contains("shade"), e.getMessage());
    // novalidation: after the prefix turns the name check off; unknown names from both the URL and
    // Properties are kept.
    try (Connection c = DriverManager.getConnection("jdbc:googleads:novalidation:Colour=red", p)) {
      assertEquals("red", details(c).getProperty("Colour"));
      assertEquals("dark", details(c).getProperty("shade"));
    }
  }

  @Test
  void propertiesAndSettingsStringMerge() throws Exception {
    Properties p = new Properties();
    // Names are normalised: spaces and underscores dropped, case ignored.
    p.put("OAuth Client Id", "from-props");
    p.put("Proxy_User", "u");
    p.put("ManagerId", "1");
    // For ManagerId, the settings string wins over Properties (2 over 1). Spaces around names and
    // values are trimmed, so " Developer Token = dt " gives dt.
    try (Connection c = DriverManager.getConnection("jdbc:googleads:ManagerId=2; Developer Token = dt ", p)) {
      ConnectionDetails d = details(c);
      assertEquals("from-props", d.getProperty("OAuthClientId"));
      assertEquals("u", d.getProperty("ProxyUser"));
      assertEquals("2", d.getProperty("ManagerId"));
      assertEquals("dt", d.getProperty("DeveloperToken"));
      // A setting given nowhere returns its default; a name that is not a setting returns null.
      assertEquals("v23", d.getProperty("APIVersion"));
      assertNull(d.getProperty("NoSuchSetting"));
    }
  }

  @Test
  void configUrlReadsItsSettingsFromTheFile(@TempDir Path dir) throws Exception {
    Path f = dir.resolve("ads.conf");
    // The quoted Other value holds nested settings separated by ;, which become properties of
    // their own, BaseURL and Flag.
    Files.writeString(f, "DeveloperToken=from-file\nOther='BaseURL=http://localhost:8089/;Flag=1'\n");
    try (Connection c = DriverManager.getConnection("jdbc:cdata:googleads:config:" + f)) {
      ConnectionDetails d = details(c);
      assertEquals("from-file", d.getProperty("developertoken"));
      assertEquals("http://localhost:8089/", d.getProperty("BaseURL"));
      assertEquals("1", d.getProperty("flag"));
      // A connection read from a settings file is marked with DriverConfigOnly true.
      assertEquals("true", d.getProperty("DriverConfigOnly"));
    }
    Path none = dir.resolve("none.conf");
    // A missing settings file fails the connection with a message naming its path.
    assertEquals("The settings file " + none + " does not exist.",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:cdata:googleads:config:" + none)).getMessage());
  }

  @Test
  void settingsStringParser() {
    // Quotes keep ; and = inside a value. A newline or CRLF separates entries like ;. A name
    // without = and a name ending in = both get an empty string, and the empty entries from ;; add
    // nothing, so five keys.
    Hashtable<String, String> h = ConfigParser.parse("A=1; B = 'x;y=z' ;C=\"q;r\"\nD\r\nE=;;");
    assertEquals("1", h.get("A"));
    assertEquals("x;y=z", h.get("B"));
    assertEquals("q;r", h.get("C"));
    assertEquals("", h.get("D"));
    assertEquals("", h.get("E"));
    assertEquals(5, h.size());
  }

  @Test
  void propertyInfoListsDefaultsChoicesAndUrlValues() throws Exception {
    // Values come from the URL where given, such as ManagerId 77, and otherwise from defaults,
    // such as AuthScheme OAuth with its choices. DeveloperToken is required and offers no choices.
    DriverPropertyInfo[] infos = DriverManager.getDriver("jdbc:googleads:").getPropertyInfo("jdbc:googleads:ManagerId=77", null);
    DriverPropertyInfo auth = find(infos, "AuthScheme"), manager = find(infos, "ManagerId"), token = find(infos, "DeveloperToken");
    assertEquals("OAuth", auth.value);
    assertTrue(Arrays.asList(auth.choices).contains("OAuthJWT"));
    assertFalse(auth.description.isEmpty());
    assertEquals("77", manager.value);
    assertTrue(token.required);
    assertNull(token.choices);
    Properties p = new Properties();
    // Names in Properties are normalised too, and merged with the URL's values.
    p.put("Client Customer Id", "123");
    infos = new GoogleAdsDriver().getPropertyInfo("jdbc:googleads:AuthScheme=OAuthJWT", p);
    assertEquals("OAuthJWT", find(infos, "AuthScheme").value);
    assertEquals("123", find(infos, "ClientCustomerId").value);
  }

  static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
    // orElseThrow fails the test if the driver lists no property with that name.
    return Arrays.stream(infos).filter(i -> i.name.equals(name)).findFirst().orElseThrow();
  }

  @Test
  void logfileGetsLinesAtVerbosity(@TempDir Path dir) throws Exception {
    Path log = dir.resolve("driver.log");
    // At Verbosity=1 the log gets a line when the connection opens.
    DriverManager.getConnection("jdbc:googleads:Logfile=" + log + ";Verbosity=1").close();
    assertTrue(Files.readString(log).contains("Connection opened."));
    Path quiet = dir.resolve("quiet.log");
    DriverManager.getConnection("jdbc:googleads:Logfile=" + quiet + ";Verbosity=0").close();
    // At Verbosity=0 the log file is not even created.
    assertFalse(Files.exists(quiet));
  }
}

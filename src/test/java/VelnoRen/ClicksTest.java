package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.GoogleAdsStandIn;

/** ClickView per customer and day, linked customers and native GAQL, through JDBC against the stand-in. */
class ClicksTest {
  static final String TODAY = LocalDate.now().toString();
  static final String CLIENT = "ManagerId=1000;ClientCustomerId=2000;";
  /** The stand-in on the shipped data, started once and shared by the test classes. */
  static final GoogleAdsStandIn api = standIn(Path.of("stubs/googleads-data.json"));
  // the data with two more active links: 2000 manages 2500, and 2500 manages 2000 back; and two more clicks of
  // yesterday, so that day has two pages
  static GoogleAdsStandIn linkedApi;

  @BeforeAll
  static void start() throws Exception {
    JSONObject data = new JSONObject(Files.readString(Path.of("stubs/googleads-data.json")));
    // Each entry is "link path|child". The part before | becomes the resource name and the part
    // after it the client customer.
    for (String link : new String[] {"2000/customerClientLinks/2500~13|2500", "2500/customerClientLinks/2000~14|2000"})
      data.getJSONObject("resources").getJSONArray("customer_client_link").put(new JSONObject()
          .put("customer_client_link.resource_name", "customers/" + link.split("\\|")[0])
          .put("customer_client_link.client_customer", "customers/" + link.split("\\|")[1])
          .put("customer_client_link.status", "ACTIVE"));
    org.json.JSONArray clicks = data.getJSONObject("resources").getJSONArray("click_view");
    for (String gclid : new String[] {"x-5", "x-6"})
      clicks.put(new JSONObject(clicks.getJSONObject(2).toMap()).put("click_view.resource_name", "customers/2000/clickViews/{date}~" + gclid));
    Path file = Files.createTempFile("linked", ".json");
    Files.writeString(file, data.toString());
    linkedApi = standIn(file);
    Files.delete(file);
  }

  @AfterAll
  static void stop() {
    // Only linkedApi is stopped here; api is shared with the other test classes.
    linkedApi.stop();
  }

  /** A stand-in on the data file, pages of 2 rows. */
  static GoogleAdsStandIn standIn(Path data) {
    try {
      // The token must match the OAuthAccessToken that connect sends.
      return GoogleAdsStandIn.start(0, data, 2, "test-token");
    } catch (java.io.IOException e) {
      // Unchecked, so it can run in the static initialiser of api.
      throw new java.io.UncheckedIOException(e);
    }
  }

  static Connection connect(GoogleAdsStandIn server, String settings) throws SQLException {
    // The quoted Other value keeps the BaseURL as one setting inside the connection string.
    return DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev;OAuthAccessToken=test-token;InitiateOAuth=OFF;"
        + "Other='BaseURL=" + server.url() + "';" + settings);
  }

  /** The rows as "a|b|..."; with header, the first row is the columns as "name:type". */
  static List<String> rows(Connection c, String sql, boolean header) throws SQLException {
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      List<String> rows = new ArrayList<String>();
      int n = rs.getMetaData().getColumnCount();
      StringBuilder names = new StringBuilder();
      for (int i = 1; i <= n; i++)
        names.append(i > 1 ? "|" : "").append(rs.getMetaData().getColumnName(i)).append(':').append(rs.getMetaData().getColumnTypeName(i));
      if (header)
        rows.add(names.toString());
      while (rs.next()) {
        StringBuilder row = new StringBuilder();
        for (int i = 1; i <= n; i++)
          row.append(i > 1 ? "|" : "").append(rs.getString(i));
        rows.add(row.toString());
      }
      return rows;
    }
  }

  static List<String> rows(GoogleAdsStandIn server, String settings, String sql) throws SQLException {
    try (Connection c = connect(server, settings)) {
      return rows(c, sql, false);
    }
  }

  static String error(String settings, String sql) {
    // Runs against api only and returns the message of the SQLException the query throws.
    return assertThrows(SQLException.class, () -> rows(api, settings, sql)).getMessage();
  }

  static String day(int daysAgo) {
    return LocalDate.now().minusDays(daysAgo).toString();
  }

  @Test
  void clickViewByCustomerAndDay() throws Exception {
    assertEquals(List.of("Cj0KCQiA-shoes-1|" + TODAY, "Cj0KCQiA-brand-2|" + TODAY), rows(api, CLIENT, "SELECT ClickViewGclid, Date FROM ClickView"));
    // the default day is today in ServerTimeZone, here a zone whose day is not the local one
    String zone = LocalDate.now(java.time.ZoneId.of("Pacific/Kiritimati")).equals(LocalDate.now()) ? "Pacific/Pago_Pago" : "Pacific/Kiritimati";
    assertFalse(rows(api, CLIENT + "ServerTimeZone=" + zone, "SELECT Date FROM ClickView").contains(TODAY));
    // ClickView is not asked day by day: its Date conditions go to the API as written, which takes one day only
    assertEquals(List.of("Cj0KCQiA-shoes-3|" + day(1)), rows(api, CLIENT, "SELECT ClickViewGclid, Date FROM ClickView WHERE Date DURING YESTERDAY"));
    // A Date range on ClickView goes to the API unchanged, and the API refuses it.
    assertTrue(error(CLIENT, "SELECT ClickViewGclid FROM ClickView WHERE Date >= '" + day(1) + "'").startsWith("EXPECTED_FILTERS_ON_DATE_RANGE"));
    assertEquals(List.of("Cj0KCQiA-shoes-3|" + day(1), "Cj0KCQiA-shoes-1|" + TODAY, "Cj0KCQiA-brand-2|" + TODAY),
        rows(api, CLIENT, "SELECT ClickViewGclid, Date FROM ClickViewFilteredReport WHERE Date >= '" + day(2) + "' AND Date <= '" + TODAY + "'"));
    // Same rows as >= day(2) above, since no click here falls on day(2).
    assertEquals(List.of("Cj0KCQiA-shoes-3|" + day(1), "Cj0KCQiA-shoes-1|" + TODAY, "Cj0KCQiA-brand-2|" + TODAY),
        rows(api, CLIENT, "SELECT ClickViewGclid, Date FROM ClickViewFilteredReport WHERE Date > '" + day(2) + "'"));
    // a condition after the Date range is joined to the WHERE; = is its one day and BETWEEN its days
    for (String where : new String[] {">= '" + day(2) + "' AND ClickViewGclid = 'Cj0KCQiA-shoes-3'", "= '" + day(1) + "'", "BETWEEN '" + day(2) + "' AND '" + day(1) + "'"})
      assertEquals(List.of("Cj0KCQiA-shoes-3|" + day(1)), rows(api, CLIENT, "SELECT ClickViewGclid, Date FROM ClickViewFilteredReport WHERE Date " + where));
    // All: every customer listAccessibleCustomers gives (1000, a manager without clicks, and 3000)
    assertEquals(List.of("Cj0KCQiA-bread-4|3000"), rows(api, "ClientCustomerId=All", "SELECT ClickViewGclid, CustomerId FROM ClickView"));
    String refused = "Invalid filter: 'CustomerId' must not contain multiple values or 'ALL'";
    assertTrue(error(CLIENT, "SELECT * FROM ClickView WHERE CustomerId = 'All'").startsWith(refused));
    assertTrue(error(CLIENT, "SELECT * FROM ClickViewFilteredReport WHERE CustomerId = '2000,3000'").startsWith(refused));
    assertTrue(error(CLIENT, "SELECT * FROM ClickViewFilteredReport WHERE Date <= '" + day(1) + "'").contains("a Date range needs its first day"));
    // the day after a day of two pages is asked from its first page
    assertEquals(5, rows(linkedApi, CLIENT, "SELECT ClickViewGclid FROM ClickViewFilteredReport WHERE Date >= '" + day(1) + "'").size());
  }

  /** The loader's entries for the statement, with the connection's settings. */
  static List<String> entries(Map<String, Object> settings, String sql) throws Exception {
    ConnectionSettings details = new ConnectionSettings("", Map.of(), settings);
    ReportContext context = new ReportContext();
    ConnectionSession session = new DefaultSession(details);
    context.put("connection", details);
    context.put("session", session);
    List<String> entries = new ClickViewReportLoader(details, context, new QueryRequest(session, Statement.parse(sql))).loadReportValues();
    // The linked ids show only when the loader has stored them in the session.
    if (session.getAttributes().containsKey("LINKEDCUSTOMERIDS"))
      entries.add("linked " + session.getAttributes().get("LINKEDCUSTOMERIDS"));
    return entries;
  }

  @Test
  void loaderExpandsDatesAndResolvesTheCustomer() throws Exception {
    Map<String, Object> client = Map.of("ClientCustomerId", "44-44, 5555", "ManagerId", "3333");
    String filtered = "SELECT * FROM ClickViewFilteredReport WHERE CustomerId = '1' AND ";
    // The bounds are strict: > 02-27 and < 03-02 give 28 Feb, 29 Feb and 1 Mar, since 2024 is a
    // leap year.
    assertEquals(List.of("1|2024-02-28", "1|2024-02-29", "1|2024-03-01"), entries(client, filtered + "Date > '2024-02-27' AND Date < '2024-03-02'"));
    // LAST_2_DAYS is the two days before today, not today.
    assertEquals(List.of("1|" + day(2), "1|" + day(1)), entries(client, filtered + "Date DURING LAST_2_DAYS"));
    // a Date comparison under OR is not searched; ClickView itself is never expanded
    assertEquals(List.of("1"), entries(client, filtered + "(Date > '2024-01-01' OR Clicks > 1)"));
    assertEquals(List.of("1"), entries(client, "SELECT * FROM ClickView WHERE CustomerId = '1' AND Date > '2024-01-01' AND Date < '2024-01-04'"));
    // ManagerId first on the views read from a manager, then WHERE CustomerId, then ClientCustomerId (a list)
    assertEquals(List.of("22", "linked [2-2]"), entries(client, "SELECT * FROM CustomerClientLink WHERE CustomerId = '1' AND ManagerId = '2-2'"));
    assertEquals(List.of("3333", "linked [3333]"), entries(client, "SELECT * FROM CustomerClientLink WHERE CustomerId = '1'"));
    assertEquals(List.of("1"), entries(client, "SELECT * FROM ClickView WHERE CustomerId = '1'"));
    // The list "44-44, 5555" is split at the comma, trimmed and stripped of dashes.
    assertEquals(List.of("4444", "5555"), entries(client, "SELECT * FROM ClickView"));
    assertEquals(List.of("4444", "5555"), entries(client, "SELECT * FROM ClickViewFilteredReport"));
  }

  @Test
  void linkedCustomersEachChildOnce() throws Exception {
    // the inactive link to 2500 is left out; LinkedManagerId is the link's manager, CustomerId its child
    assertEquals(List.of("customers/1000/customerClientLinks/2000~11|customers/2000|11|ACTIVE|false|1000|2000|null"),
        rows(api, "ManagerId=1000", "SELECT * FROM CustomerClientLink"));
    // 2000's children are read too; 2500's link back to 2000 is skipped, 2000 being queried already
    assertEquals(List.of("customers/1000/customerClientLinks/2000~11", "customers/2000/customerClientLinks/2500~13"),
        rows(linkedApi, "ManagerId=1000", "SELECT * FROM CustomerClientLink").stream().map(r -> r.split("\\|")[0]).toList());
    // RecurseChildren=false stops at 1000's own link.
    assertEquals(1, rows(linkedApi, "ManagerId=1000;RecurseChildren=false", "SELECT * FROM CustomerClientLink").size());
    // without ManagerId the children are asked through the customer whose links they are
    assertEquals(2, rows(linkedApi, "ClientCustomerId=1000", "SELECT * FROM CustomerClientLink").size());
    // the links are told by their status and client also when those aren't selected
    assertEquals(List.of("customers/1000/customerClientLinks/2000~11|1000", "customers/2000/customerClientLinks/2500~13|2000"),
        rows(linkedApi, "ManagerId=1000", "SELECT CustomerClientLinkResourceName, LinkedManagerId FROM CustomerClientLink"));
  }

  @Test
  void nativeQueries() throws Exception {
    String gaql = "SELECT campaign.id, campaign.name, metrics.clicks FROM campaign WHERE campaign.status = 'ENABLED' ORDER BY campaign.id";
    List<String> expected = List.of("campaign.id:BIGINT|campaign.name:VARCHAR|metrics.clicks:BIGINT", "201|Spring Sale|98", "202|Brand|112");
    try (Connection c = connect(api, CLIENT)) {
      // Quotes in the GAQL are doubled to fit inside the SQL string literal.
      assertEquals(expected, rows(c, "SELECT * FROM NativeQuery('" + gaql.replace("'", "''") + "')", true));
      // each native query asks the types of its own fields
      assertEquals(List.of("adgroup.id:BIGINT|campaign.id:BIGINT", "401|201"),
          rows(c, "SELECT * FROM NativeQuery('SELECT ad_group.id, campaign.id FROM ad_group LIMIT 1')", true));
    }
    // the links as the API gives them, the inactive one too
    assertEquals(List.of("customers/2000|ACTIVE", "customers/2500|INACTIVE"), rows(api, "ClientCustomerId=1000",
        "SELECT * FROM NativeQuery('SELECT customer_client_link.client_customer, customer_client_link.status FROM customer_client_link')"));
    try (Connection c = connect(api, CLIENT + "QueryPassthrough=true")) {
      // With QueryPassthrough the GAQL itself is the statement and gives the same rows.
      assertEquals(expected, rows(c, gaql, true));
    }
    // Any clause around NativeQuery() is refused.
    assertEquals("The query cannot be executed. When NativeQuery is used, only SELECT * FROM NativeQuery() is allowed.",
        error(CLIENT, "SELECT * FROM NativeQuery('" + gaql.replace("'", "''") + "') WHERE x = 1"));
    assertEquals("Error retrieving metadata for the specified native query!", error(CLIENT, "SELECT * FROM NativeQuery('SELECT campaign.id')"));
  }
}

package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.GoogleAdsStandIn;

/**
 * Runs against the server shared with ClicksTest, using ManagerId 1000 and ClientCustomerId 2000
 * so Campaign can be read.
 */
class EnhancedSqlTest {
  private static final String URL = "jdbc:googleads:DeveloperToken=dev-token;OAuthAccessToken=test-token;InitiateOAuth=OFF";
  private static Connection conn;
  private static final GoogleAdsStandIn api = ClicksTest.api;

  @BeforeAll
  static void connect() throws Exception {
    // BaseURL goes inside the quoted Other value so it can carry the server's port.
    conn = DriverManager.getConnection(URL + ";Other='BaseURL=http://localhost:" + api.port() + "/';ManagerId=1000;ClientCustomerId=2000");
  }

  @AfterAll
  static void close() throws SQLException {
    conn.close();
  }

  /** The rows of a query, each as its values joined by |. */
  private static List<String> rows(String sql) throws SQLException {
    return rows(conn, sql);
  }

  private static List<String> rows(Connection conn, String sql) throws SQLException {
    return ClicksTest.rows(conn, sql, false);
  }

  private static String error(String sql) {
    return assertThrows(SQLException.class, () -> rows(sql)).getMessage();
  }

  @Test
  void functionsInSelectList() throws Exception {
    String row = rows("SELECT UPPER(CampaignName), SUBSTRING(CampaignName, 1, 3), ABS(-2), MOD(7, 3), ISNULL(NULL, 'x'), TRIM('  a '), "
        + "CURRENT_TIMESTAMP, UTC_DATE() AS d, SUBSTRING(UTC_DATE(), 1, 4) FROM Campaign WHERE CampaignId = 201 AND CampaignStartDate < UTC_DATE()").get(0);
    String[] v = row.split("\\|");
    assertEquals(List.of("SPRING SALE", "Spr", "2", "1", "x", "a"), Arrays.asList(v).subList(0, 6));
    // CURRENT_TIMESTAMP prints with a signed four-digit zone offset.
    assertTrue(v[6].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}"), v[6]);
    // UTC_DATE is the date in UTC, so the expected value is computed with ZoneOffset.UTC and not
    // the local zone.
    assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString(), v[7]);
    // SUBSTRING sees the date as yyyy-MM-dd text, so positions 1 to 4 are the year.
    assertEquals(v[7].substring(0, 4), v[8]);
    try (ResultSet rs = conn.createStatement().executeQuery("SELECT UTC_DATE() AS d, MOD(7, 3) FROM Resources")) {
      assertEquals("d", rs.getMetaData().getColumnLabel(1));
      // MOD is typed DECIMAL.
      assertEquals(Types.DECIMAL, rs.getMetaData().getColumnType(2));
    }
    // each function's own error for a wrong argument count; an unknown function is named
    assertTrue(error("SELECT ABS() FROM Resources").contains("Invalid ABS expression."));
    assertTrue(error("SELECT MOD(1) FROM Resources").contains("Invalid MOD expression."));
    assertTrue(error("SELECT SUBSTRING(ReportName, 1) FROM Resources").contains("You must set three parameters."));
    assertTrue(error("SELECT UPPER('a', 'b') FROM Resources").contains("You must set one parameter."));
    assertTrue(error("SELECT CURRENT_TIMESTAMP(1) FROM Resources").contains("No parameters are accepted."));
    assertTrue(error("SELECT NOSUCH(ReportName) FROM Resources").contains("NOSUCH"));
  }

  @Test
  void aggregatesGroupByHaving() throws Exception {
    // Both campaigns pass HAVING. ORDER BY 4 DESC puts 56 before 48, and COUNT_BIG equals COUNT.
    assertEquals(List.of("202|1|1|56", "201|1|1|48"), rows("SELECT CampaignId, COUNT(*), COUNT_BIG(*), SUM(Clicks) FROM CampaignStatsReport "
        + "GROUP BY CampaignId HAVING SUM(Clicks) > 0 ORDER BY 4 DESC"));
    // the range that DURING names is no column to read
    assertEquals(List.of("14|104"), rows("SELECT COUNT(*), SUM(Clicks) FROM CampaignStatsReport WHERE Date DURING LAST_7_DAYS"));
    assertEquals(List.of("201|203"), rows("SELECT MIN(CampaignId), MAX(CampaignId) FROM Campaign"));
    // one MIN or MAX goes through MinMaxAggregateRewriter: the API sorts and gives one row
    assertEquals(List.of("Spring Sale|Spring Sale"), rows("SELECT MAX(CampaignName) AS m, MAX(CampaignName) FROM Campaign WHERE CampaignStatus = 'ENABLED'"));
    // MIN over no rows is one row holding NULL.
    assertEquals(List.of("null"), rows("SELECT MIN(CampaignId) FROM Campaign WHERE CampaignId < 0"));
    assertEquals(List.of("181|181|AccessibleBiddingStrategy|YouTubeVideoUpload"),
        rows("SELECT COUNT(*), COUNT_BIG(*), MIN(ReportName), MAX(ReportName) FROM Resources"));
    List<String> groups = rows("SELECT SUBSTRING(ReportName, 1, 2) AS p, COUNT(*) FROM Resources GROUP BY SUBSTRING(ReportName, 1, 2) "
        + "HAVING COUNT(*) > 10 ORDER BY 2 DESC, 1");
    assertEquals(List.of("Ca|21", "Ad|19", "Cu|19", "As|11"), groups);
    // Without GROUP BY, no matching rows still give one row: COUNT 0 and MAX NULL.
    assertEquals(List.of("0|null"), rows("SELECT COUNT(*), MAX(ReportName) FROM Resources WHERE ReportName = 'none'"));
    // Ids compare equal to quoted text.
    assertEquals(List.of("2000|3"), rows("SELECT CustomerId, COUNT(*) FROM Campaign WHERE CustomerId = '2000' AND ManagerId = '1000' GROUP BY CustomerId"));
  }

  @Test
  void joins() throws Exception {
    assertEquals(List.of("Brand|Brand terms", "Old Promo|Clearance", "Spring Sale|Running shoes"), rows("SELECT c.CampaignName, a.AdGroupName "
        + "FROM Campaign c JOIN AdGroup a ON a.CampaignId = c.CampaignId ORDER BY c.CampaignName, a.AdGroupName"));
    List<String> inner = rows("SELECT a.ReportName, b.ReportName FROM Resources a JOIN Resources b ON b.AttributeResources = a.ResourceName "
        + "WHERE a.ReportName = 'Customer' ORDER BY a.ReportName, b.ReportName");
    assertEquals("Customer|AccessibleBiddingStrategy", inner.get(0));
    assertTrue(inner.size() > 3);
    // With no right-side match, the right columns are NULL.
    assertEquals(List.of("AccountBudget|null"), rows("SELECT a.ReportName, b.ReportName FROM Resources a LEFT JOIN Resources b "
        + "ON b.AttributeResources = a.ResourceName WHERE a.ReportName = 'AccountBudget'"));
    // on the right of a LEFT JOIN, a condition the table's read carries is checked again: the rows the join adds fail it
    assertEquals(List.of("Brand|Brand terms"), rows("SELECT c.CampaignName, g.AdGroupName FROM Campaign c LEFT JOIN AdGroup g "
        + "ON g.CampaignId = c.CampaignId WHERE g.AdGroupName LIKE 'B%'"));
    // one that a row of NULLs meets is not sent to the read: the rows the join adds keep it
    assertEquals(List.of("Old Promo"), rows("SELECT c.CampaignName FROM Campaign c LEFT JOIN AdGroup g ON g.CampaignId = c.CampaignId "
        + "AND g.AdGroupStatus = 'ENABLED' WHERE g.AdGroupId IS NULL"));
    // each AND of the WHERE that names one table goes to that table's read with its ? values; no ClientCustomerId is set
    try (Connection c = DriverManager.getConnection(URL + ";Other='BaseURL=http://localhost:" + api.port() + "/';ManagerId=1000")) {
      java.sql.PreparedStatement ps = c.prepareStatement("SELECT c.CampaignName, g.AdGroupName FROM Campaign c JOIN AdGroup g "
          + "ON g.CampaignId = c.CampaignId WHERE g.CustomerId = ? AND c.CustomerId = ? AND UPPER(g.AdGroupName) LIKE ? ORDER BY 1");
      ps.setString(1, "2000");
      ps.setString(2, "2000");
      // Matched against UPPER, %S keeps names ending in s or S.
      ps.setString(3, "%S");
      List<String> joined = new ArrayList<String>();
      for (ResultSet rs = ps.executeQuery(); rs.next(); )
        joined.add(rs.getString(1) + "|" + rs.getString(2));
      assertEquals(List.of("Brand|Brand terms", "Spring Sale|Running shoes"), joined);
      assertEquals(List.of("Brand"), rows(c, "SELECT CampaignName FROM Campaign WHERE CustomerId = '2000' AND UPPER(CampaignName) LIKE 'B%'"));
    }
    // the left rows' key values go to the right table's read bound to ? markers, not written into its SQL
    assertEquals("CampaignId IN (?, ?)", JoinFilterBuilder.build(null, null, new QueryValue[] {new ColumnReference("CampaignId")}, null,
        List.of("O'Neil", "b"), new AdOperations(true), false, false, false).toString());
  }

  @Test
  void subqueryLimitAndClientFilter() throws Exception {
    assertEquals(List.of("201|Spring Sale"), rows("SELECT * FROM (SELECT CampaignId, CampaignName FROM Campaign) t LIMIT 1"));
    assertEquals(List.of("202"), rows("SELECT CampaignId FROM Campaign WHERE UPPER(CampaignName) LIKE 'B%'"));
    assertEquals(List.of("AdGroupAd|ad_group_ad"), rows("SELECT * FROM (SELECT ReportName, ResourceName AS r FROM Resources "
        + "WHERE ReportName LIKE 'AdGroup%' ORDER BY ReportName) t LIMIT 1 OFFSET 1"));
    // the outer LIMIT goes inside only when the outer query keeps the subquery's rows, and never raises the inner LIMIT
    assertEquals(List.of("3"), rows("SELECT COUNT(*) FROM (SELECT CampaignName FROM Campaign) s LIMIT 1 OFFSET 0"));
    // The outer WHERE keeps LIMIT outside; applied inside, it would keep only Spring Sale, which
    // LIKE 'O%' then drops.
    assertEquals(List.of("203|Old Promo"), rows("SELECT * FROM (SELECT CampaignId, CampaignName FROM Campaign) t WHERE t.CampaignName LIKE 'O%' LIMIT 1 OFFSET 0"));
    // The inner LIMIT 2 stays: ids 201 and 202, then OFFSET 1 leaves 202.
    assertEquals(List.of("202"), rows("SELECT * FROM (SELECT CampaignId FROM Campaign ORDER BY CampaignId LIMIT 2) t LIMIT 5 OFFSET 1"));
    assertEquals(List.of("CAMPAIGN"), rows("SELECT UPPER(t.r) FROM (SELECT ResourceName AS r FROM Resources) t WHERE UPPER(t.r) = 'CAMPAIGN'"));
    // A query with no FROM is evaluated on the client.
    assertEquals(List.of("3|X"), rows("SELECT 1 + 2, UPPER('x')"));
    // a DURING whose range is no text is not sent as handled, but left to the client, which has no DURING
    assertTrue(error("SELECT Date FROM CampaignStatsReport WHERE Date DURING 1 + 1").contains("The operator DURING is not supported here."));
    assertTrue(error("SELECT NoSuchCol").contains("Unknown column 'NoSuchCol'."));
    assertTrue(error("SELECT t.NoSuchCol").contains("Unknown table 't'"));
  }

  @Test
  void userFunction() throws Exception {
    // Registration is static and affects every connection after it; the call below uses lowercase
    // reverse and still finds Reverse.
    cdata.jdbc.googleads.GoogleAdsConnection.registerFunction(new UserFunction() {
      public String getName() {
        return "Reverse";
      }

      public String evaluate(String[] args) {
        return new StringBuilder(args[0]).reverse().toString();
      }
    });
    assertEquals(List.of("ngiapmac"), rows("SELECT reverse(ResourceName) FROM Resources WHERE ReportName = 'Campaign'"));
  }

  @Test
  void withoutEnhancedSql() throws Exception {
    // With SupportEnhancedSQL off, joins and table-less queries are rejected.
    try (Connection c = DriverManager.getConnection(URL + ";SupportEnhancedSQL=false;ClientCustomerId=3000;Other='BaseURL=http://localhost:" + api.port() + "/'")) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT c.CampaignName, a.AdGroupName "
          + "FROM Campaign c JOIN AdGroup a ON a.CampaignId = c.CampaignId"));
      assertTrue(e.getMessage().contains("JOINs are not supported server side"), e.getMessage());
      e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT 1"));
      assertTrue(e.getMessage().contains("'Non-table queries' are not supported server side"));
    }
  }

  /**
   * Like EngineTest.eval, but joins every column with |. BigDecimal prints plain, so 1.75 stays
   * 1.75. Here s is "a" twice, with n = 1 and n NULL.
   */
  private static List<String> eval(String sql) throws Exception {
    List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(new Object[] {"3", "c"}, new Object[] {"1", "a"},
        new Object[] {null, "a"}, new Object[] {"2", null}, new Object[] {"1", "d"}));
    FieldInfo[] fields = new FieldInfo[2];
    for (int i = 0; i < 2; i++)
      fields[i] = new FieldInfo(i, null, null, "T", i == 0 ? "n" : "s", null, i == 0 ? Types.INTEGER : Types.VARCHAR, 10, 10, 0,
          false, true, false, true, true, false, false, null, null, null);
    QueryResult out = new QueryEvaluator(Statement.parse(sql).getFromClause(), List.of()).apply(new QueryResult(fields, rows));
    List<String> values = new ArrayList<String>();
    for (Object[] r : out.getRows()) {
      StringBuilder row = new StringBuilder();
      for (Object v : r)
        row.append(row.length() > 0 ? "|" : "").append(v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : v);
      values.add(row.toString());
    }
    return values;
  }

  @Test
  void functionRules() throws Exception {
    // SUBSTRING: a position below 1 starts at the beginning, past the end gives "", a negative length is an error
    assertEquals(List.of("he|ello|"), eval("SELECT SUBSTRING('hello', 0, 2), SUBSTRING('hello', 2, 10), SUBSTRING('hello', 9, -1) FROM T LIMIT 1"));
    assertThrows(ReportException.class, () -> eval("SELECT SUBSTRING('hello', 1, -1)"));
    // NULL in, NULL out
    assertEquals(List.of("null|null|null|null|null"), eval("SELECT UPPER(NULL), SUBSTRING(NULL, 1, 1), ABS(NULL), MOD(NULL, 2), TRIM(NULL) FROM T LIMIT 1"));
    // ISNULL gives the second value in the first one's type; ABS and MOD keep their argument's type
    assertEquals(List.of("3|3", "1|1", "0|null", "2|2", "1|1"), eval("SELECT ISNULL(n, 0), ABS(0 - n) FROM T"));
    // MOD takes the dividend's sign: MOD(-7, 3) is -1, and MOD(7.5, 2) is 1.5.
    assertEquals(List.of("1|-1|1.5"), eval("SELECT MOD(7, 3), MOD(-7, 3), MOD(7.5, 2) FROM T LIMIT 1"));
    assertThrows(ReportException.class, () -> eval("SELECT MOD(7, 0)"));
    assertThrows(ReportException.class, () -> eval("SELECT ABS('x')"));
  }

  @Test
  void aggregateRules() throws Exception {
    // COUNT(x) skips NULLs, DISTINCT counts each value once; SUM, AVG, MIN and MAX ignore NULLs
    assertEquals(List.of("5|4|3|7|1.75|1|3"), eval("SELECT COUNT(*), COUNT(n), COUNT(DISTINCT n), SUM(n), AVG(n), MIN(n), MAX(n) FROM T"));
    // groups in first-seen order; a NULL key is a group of its own; HAVING over an aggregate not in the list
    assertEquals(List.of("c|1", "a|2", "d|1"), eval("SELECT s, COUNT(*) FROM T WHERE s IS NOT NULL GROUP BY s"));
    // Group a has n 1 and NULL: COUNT 2, SUM 1, MIN 1. The other groups have one row each.
    assertEquals(List.of("a|1"), eval("SELECT s, MIN(n) FROM T GROUP BY s HAVING COUNT(*) = 2 AND SUM(n) < 2"));
    // MAX(n) is 3 for c and 1 for both a and d; s DESC puts d before a.
    assertEquals(List.of("c", "d", "a"), eval("SELECT s FROM T WHERE s IS NOT NULL GROUP BY s ORDER BY MAX(n) DESC, s DESC"));
    // An aggregate in WHERE is an error.
    assertThrows(ReportException.class, () -> eval("SELECT n FROM T WHERE COUNT(*) > 1"));
  }

  @Test
  void orderByFinishedOnTheClient() throws Exception {
    // The log file records whether ORDER BY was finished from a partial list.
    java.nio.file.Path log = java.nio.file.Files.createTempFile("order", ".log");
    try (Connection c = DriverManager.getConnection(URL + ";Logfile=" + log + ";Verbosity=3;Other='BaseURL=http://localhost:" + api.port()
        + "/';ManagerId=1000;ClientCustomerId=2000")) {
      // the API sorts by CampaignStatus (ENABLED in data order: Spring Sale, Brand); the merger sorts each status by the key it wasn't sent
      assertEquals(List.of("PAUSED|Old Promo", "ENABLED|Brand", "ENABLED|Spring Sale"),
          rows(c, "SELECT CampaignStatus, CampaignName FROM Campaign ORDER BY CampaignStatus DESC, 2"));
      // the first key not sent: the rows come sorted by the second, and are sorted in full
      assertEquals(List.of("ENABLED|Spring Sale", "PAUSED|Old Promo", "ENABLED|Brand"),
          rows(c, "SELECT CampaignStatus, CampaignName FROM Campaign ORDER BY 2 DESC, CampaignStatus"));
      // Only one of the two queries logs that. split with -1 keeps a trailing empty piece, so the
      // count is exact.
      assertEquals(1, java.nio.file.Files.readString(log).split("ORDER BY will be completed with partial list", -1).length - 1);
    } finally {
      java.nio.file.Files.delete(log);
    }
    // one request a day, each sorted by the API: sorted in full here, with or without a key left to the client
    String today = java.time.LocalDate.now().toString(), days = " FROM ClickViewFilteredReport WHERE Date >= '"
        + java.time.LocalDate.now().minusDays(2) + "' AND Date <= '" + today + "' ORDER BY ClickViewGclid";
    List<String> clicks = List.of("Cj0KCQiA-brand-2|" + today, "Cj0KCQiA-shoes-1|" + today, "Cj0KCQiA-shoes-3|" + java.time.LocalDate.now().minusDays(1));
    assertEquals(clicks, rows("SELECT ClickViewGclid, Date" + days));
    // Adds Date as a second sort key.
    assertEquals(clicks, rows("SELECT ClickViewGclid, Date" + days + ", 2"));
  }
}

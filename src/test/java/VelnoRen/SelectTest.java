/*
 * Runs SELECT statements and compares rows as text. The tests cover which customer's data is read,
 * paging, report date ranges and time zones, and error messages. They also cover filtering,
 * sorting, DISTINCT and LIMIT done on the client, the GAQL text GoogleAdsQueryBuilder writes, and
 * DateRange presets and bounds. Each call opens its own connection, so settings never carry over
 * between queries.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;
import stub.GoogleAdsStandIn;

/** SELECT on Google Ads views, through JDBC against the in-process stand-in (pages of 2 rows). */
class SelectTest {
  /**
   * The status filter, the sort on name and LIMIT 2 are shared by the customer and manager cases
   * below.
   */
  static final String CAMPAIGNS = "SELECT CampaignId, CampaignName, CampaignStatus FROM Campaign WHERE CampaignStatus IN ('ENABLED','PAUSED') ORDER BY CampaignName LIMIT 2";
  static final GoogleAdsStandIn api = ClicksTest.api;

  static List<String> rows(String settings, String sql) throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev;OAuthAccessToken=test-token;InitiateOAuth=OFF;"
        + "Other='BaseURL=http://localhost:" + api.port() + "/';" + settings)) {
      return ClicksTest.rows(c, sql, false);
    }
  }

  /**
   * Fails the test if the query succeeds; otherwise returns the SQLException's message for
   * matching.
   */
  static String error(String settings, String sql) {
    return assertThrows(SQLException.class, () -> rows(settings, sql)).getMessage();
  }

  @Test
  void campaignsOfTheConnectionsCustomerOrOfWhere() throws Exception {
    // Customer 3000 has one campaign. Manager 1000 reaches customer 2000, and the same two
    // campaigns come back whether customer and manager are connection properties or WHERE
    // conditions.
    assertEquals(List.of("204|Bread Search|ENABLED"), rows("ClientCustomerId=3000", CAMPAIGNS));
    List<String> linked = List.of("202|Brand|ENABLED", "203|Old Promo|PAUSED");
    assertEquals(linked, rows("ManagerId=1000;ClientCustomerId=2000", CAMPAIGNS));
    assertEquals(linked, rows("ManagerId=1000", CAMPAIGNS.replace("WHERE", "WHERE CustomerId = '2000' AND")));
    assertEquals(linked, rows("", CAMPAIGNS.replace("WHERE", "WHERE CustomerId = '2000' AND ManagerId = '1000' AND")));
    // With no customer in the connection or in WHERE, the driver refuses before asking the API.
    assertTrue(error("", CAMPAIGNS).startsWith("ClientCustomerId must be set"));
    assertTrue(error("ClientCustomerId=2000", CAMPAIGNS).contains("USER_PERMISSION_DENIED"));
    assertEquals(List.of("204|3000"), rows("ClientCustomerId=3000", "SELECT CampaignId, CustomerId FROM Campaign"));
    // a PARAMETERS in a quoted value or at the end of a name is no clause; the one after them is
    assertEquals(List.of("204"), rows("ClientCustomerId=3000", "SELECT CampaignId AS XPARAMETERS FROM Campaign WHERE CampaignName != 'a PARAMETERS b' PARAMETERS include_drafts=true"));
  }

  @Test
  void pagesAreFollowed() throws Exception {
    // With pages of 2 rows, 3 campaigns take two pages and 14 report days take seven, so every
    // page must be followed.
    assertEquals(3, rows("ManagerId=1000;ClientCustomerId=2000", "SELECT CampaignId FROM Campaign").size());
    assertEquals(14, rows("ClientCustomerId=3000", "SELECT Date, Clicks FROM CampaignStatsReport WHERE Date >= '2020-01-01' AND Date <= '2099-01-01'").size());
  }

  @Test
  void reportDateRanges() throws Exception {
    // With no date condition, the report covers 7 days ending yesterday; the descending sort puts
    // yesterday first.
    List<String> week = rows("ClientCustomerId=3000", "SELECT Date, Clicks, Impressions FROM CampaignStatsReport ORDER BY Date DESC");
    DateValue yesterday = DateValue.now();
    yesterday.addDays(-1);
    assertEquals(7, week.size());
    assertEquals(yesterday.format("yyyy-MM-dd"), week.get(0).substring(0, 10), "the last 7 days up to yesterday");
    assertEquals(13, rows("ClientCustomerId=3000", "SELECT Date FROM CampaignStatsReport WHERE Period = 'LAST_30_DAYS'").size());
    // {0} fills both bounds with one day three days back, so >= and <= together give exactly that
    // day.
    String two = "SELECT Date FROM CampaignStatsReport WHERE Date >= '{0}' AND Date <= '{0}'";
    DateValue d = DateValue.now();
    d.addDays(-3);
    assertEquals(List.of(d.format("yyyy-MM-dd")), rows("ClientCustomerId=3000", StringUtils.format(two, d.format("yyyy-MM-dd"))));
    List<String> changes = rows("ClientCustomerId=3000", "SELECT ChangeEventChangeDateTime FROM ChangeEvent");
    assertEquals(1, changes.size());
    // A ChangeEvent time prints as date T time, a space and a four-digit offset.
    assertTrue(changes.get(0).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d [+-]\\d{4}"), changes.get(0));
    String d2 = LocalDate.now().minusDays(2).toString();
    // An IN list of two exact times and an IS NOT NULL both return the one change found without a
    // condition.
    for (String where : new String[] {"IN ('" + d2 + " 09:30:00', '" + d2 + " 10:00:00')", "IS NOT NULL"})
      assertEquals(changes, rows("ClientCustomerId=3000", "SELECT ChangeEventChangeDateTime FROM ChangeEvent WHERE ChangeEventChangeDateTime " + where));
    // a fraction of a second is kept, and found again
    String t = LocalDate.now().minusDays(20).atTime(16, 40, 12, 500_000_000).atZone(java.time.ZoneId.of("America/New_York"))
        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS Z"));
    assertEquals(List.of(t), rows("ManagerId=1000;ClientCustomerId=2000", "SELECT ChangeEventChangeDateTime FROM ChangeEvent WHERE ChangeEventChangeDateTime = '" + t + "'"));
    assertEquals(1, rows("ClientCustomerId=3000", "SELECT ChangeStatusLastChangeDateTime FROM ChangeStatus").size());
    // with a ServerTimeZone other than the local one, ChangeEvent's window still ends now in that zone, and the report's
    // last day is yesterday there
    String zone = java.time.ZonedDateTime.now().getOffset().getTotalSeconds() == 9 * 3600 ? "America/Los_Angeles" : "Asia/Tokyo";
    Path log = java.nio.file.Files.createTempFile("gaql", ".log");
    try {
      // Verbosity=3 logs the GAQL sent, and the test reads the upper change_date_time bound from
      // it.
      String settings = "ClientCustomerId=3000;ServerTimeZone=" + zone + ";Logfile=" + log + ";Verbosity=3";
      rows(settings, "SELECT ChangeEventChangeDateTime FROM ChangeEvent");
      java.util.regex.Matcher end = java.util.regex.Pattern.compile("change_date_time <= '([^']+)'").matcher(java.nio.file.Files.readString(log));
      assertTrue(end.find());
      java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneId.of(zone));
      // The bound must lie within 2 minutes of the current time in that zone, not in the local
      // one.
      assertTrue(Math.abs(java.time.Duration.between(now, java.time.LocalDateTime.parse(end.group(1).replace(' ', 'T'))).toMinutes()) < 2, end.group(1));
      assertEquals(now.toLocalDate().minusDays(1).toString(), rows(settings, "SELECT Date FROM CampaignStatsReport ORDER BY Date DESC").get(0));
    } finally {
      java.nio.file.Files.delete(log);
    }
  }

  @Test
  void errors() throws Exception {
    // The message ends by naming the segment and the metrics it cannot be combined with.
    assertTrue(error("ClientCustomerId=3000", "SELECT ConversionAction, Clicks, Impressions FROM CampaignStatsReport")
        .endsWith("Segment(ConversionAction) - Unsupported Metrics(Clicks, Impressions)."));
    // the segment is hidden: * leaves it out, so * on the report works
    assertEquals(7, rows("ClientCustomerId=3000", "SELECT * FROM CampaignStatsReport").size());
    // With SupportEnhancedSQL=false the client does no sorting of its own, so an ORDER BY on
    // Period, which cannot be sent, is refused.
    assertEquals("Column Period not supported in the ORDER BY clause!",
        error("ClientCustomerId=3000;SupportEnhancedSQL=false", "SELECT Date FROM CampaignStatsReport ORDER BY Period"));
    // a condition neither sent nor checkable on the client is refused, not dropped
    assertTrue(error("ClientCustomerId=3000", "SELECT Date FROM CampaignStatsReport WHERE Period IN ('TODAY', 'YESTERDAY')").contains("column Period with operator IN"));
    // An empty DeveloperToken yields the API's error code at the start of the message.
    assertTrue(error("ClientCustomerId=3000;DeveloperToken=", CAMPAIGNS).startsWith("DEVELOPER_TOKEN_PARAMETER_MISSING"));
    assertTrue(error("ClientCustomerId=3000;OAuthAccessToken=bad", CAMPAIGNS).startsWith("OAUTH_TOKEN_INVALID"));
    // Only the first of two markers is bound, and execution reports the unbound second one by
    // number.
    assertEquals("No value is given for parameter 2.", assertThrows(SQLException.class, () -> {
      try (Connection c = DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev;OAuthAccessToken=test-token;ClientCustomerId=3000;"
          + "Other='BaseURL=http://localhost:" + api.port() + "/'")) {
        PreparedStatement ps = c.prepareStatement("SELECT CampaignName FROM Campaign WHERE CampaignStatus = ? AND CampaignId > ?");
        ps.setString(1, "ENABLED");
        ps.executeQuery();
      }
    }).getMessage());
  }

  @Test
  void clientFinishesWhatTheApiDoesNot() throws Exception {
    // != is sent and checked again on the client, which needs the column selected
    assertEquals(7, rows("ClientCustomerId=3000", "SELECT CampaignName FROM CampaignStatsReport WHERE CampaignStatus != 'REMOVED'").size());
    assertEquals(List.of("Bread Search"), rows("ClientCustomerId=3000", "SELECT CampaignName FROM Campaign WHERE CampaignId > 1 OR CampaignId < 0"));
    // an ORDER BY on a select-list alias is no table column: the client sorts
    assertEquals(List.of("Spring Sale", "Old Promo", "Brand"), rows("ClientCustomerId=2000;ManagerId=1000", "SELECT CampaignName AS n FROM Campaign ORDER BY n DESC"));
    // DISTINCT is done here, and so is the LIMIT
    assertEquals(List.of("ENABLED", "PAUSED"), rows("ClientCustomerId=2000;ManagerId=1000", "SELECT DISTINCT CampaignStatus FROM Campaign ORDER BY CampaignStatus LIMIT 2"));
  }

  /**
   * Builds a FieldInfo for table T that holds its API name under OTHER:SELECTNAME. The other
   * constructor arguments are fixed, and props are read as name and value pairs.
   */
  static FieldInfo field(String name, String select, int type, String... props) {
    Hashtable<String, String> p = new Hashtable<String, String>();
    p.put("OTHER:SELECTNAME", select);
    for (int i = 0; i < props.length; i += 2)
      p.put(props[i], props[i + 1]);
    return new FieldInfo(0, "CData", "GoogleAds", "T", name, name, type, 0, 0, 0, false, true, false, true, true, false, false, null, null, p);
  }

  @Test
  void gaqlTheBuilderWrites() throws Exception {
    ResourceMetadata columns = new ResourceMetadata();
    FieldInfo name = field("CampaignName", "campaign.name", Types.VARCHAR), id = field("CampaignId", "campaign.id", Types.BIGINT),
        start = field("Start", "campaign.start_date", Types.DATE), changed = field("Changed", "change_event.change_date_time", Types.TIMESTAMP);
    columns.add(name);
    columns.add(id);
    ArrayList<String> props = new ArrayList<String>(List.of("other:internalname", "change_event"));
    // The internalname property gives the FROM resource change_event, and UTC is the zone
    // timestamps are written in.
    GoogleAdsQueryBuilder b = new GoogleAdsQueryBuilder(new ResourceConfig("CData", "GoogleAds", "ChangeEvent", "VIEW", null, "", false, props), columns, "UTC");
    b.addSelectField(name);
    b.addWhereCondition(new Condition("CampaignName", "o'k", Operator.EQUAL, name));
    // The value list arrives already quoted, with its inner quote escaped, and is written as it
    // is.
    b.addWhereCondition(new Condition("CampaignId", "('1', 'a\\'b')", Operator.NOT_IN, id));
    // The trailing true negates LIKE, which the expected text shows as NOT LIKE.
    b.addWhereCondition(new Condition("CampaignName", "%x%", Operator.LIKE, name, true));
    b.addWhereCondition(new Condition("Start", "2024-01-05", Operator.BIGGER_EQUAL, start));
    // Equality on a timestamp becomes an open range one second wide on each side: 10:00:00 gives >
    // 09:59:59 and < 10:00:01, converted to UTC.
    b.addWhereCondition(new Condition("Changed", "2024-01-05 10:00:00", Operator.EQUAL, changed));
    Condition during = new Condition("Start", "LAST_7_DAYS", Operator.EQUAL, start);
    // The operator text replaces = with DURING, and the preset is written without quotes.
    during.setOperatorText("DURING");
    b.addWhereCondition(during);
    b.addOrderBy((OrderByClause) Statement.parse("SELECT a FROM t ORDER BY CampaignId DESC").getFromClause().getOrderBy().get(0));
    String utc = DateValue.inTimeZone(DateValue.parse("2024-01-05 09:59:59"), "UTC").format("yyyy-MM-dd HH:mm:ss");
    // No addLimit was called, so the text ends with LIMIT 10000.
    assertEquals("SELECT campaign.name FROM change_event WHERE campaign.name = 'o\\'k' AND campaign.id NOT IN ('1', 'a\\'b')"
        + " AND campaign.name NOT LIKE '%x%' AND campaign.start_date >= '2024-01-05' AND change_event.change_date_time > '" + utc
        + "' AND change_event.change_date_time < '" + utc.replace(":59:59", ":00:01").replace(" 09:", " 10:")
        + "' AND campaign.start_date DURING LAST_7_DAYS ORDER BY campaign.id DESC LIMIT 10000", b.buildQuery());
    // Without internalname the FROM is the table name Campaign; the zone is null here.
    b = new GoogleAdsQueryBuilder(new ResourceConfig("CData", "GoogleAds", "Campaign", "VIEW", null, "", false, new ArrayList<String>()), columns, null);
    b.addSelectField(id);
    // addLimit returns true when it takes the limit, which then replaces the default 10000.
    assertTrue(b.addLimit(new ConstantValue(ValueType.NUMBER, "5")));
    assertEquals("SELECT campaign.id FROM Campaign LIMIT 5", b.buildQuery());
  }

  @Test
  void dateRangePresetsAndBounds() throws Exception {
    // as the API reads them: LAST_N_DAYS leaves today out, a month ends today, weeks start on Monday (on a Sunday too)
    LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
    // Pairs of a preset and its expected range. Lower case is accepted, and LAST_BUSINESS_WEEK
    // runs from last Monday to Friday, which is this Monday minus 3 days.
    String[] presets = {"last_14_days", today.minusDays(14) + ".." + today.minusDays(1), "YESTERDAY", today.minusDays(1) + ".." + today.minusDays(1),
        "THIS_MONTH", today.withDayOfMonth(1) + ".." + today, "LAST_MONTH", today.withDayOfMonth(1).minusMonths(1) + ".." + today.withDayOfMonth(1).minusDays(1),
        "THIS_WEEK_MON_TODAY", monday + ".." + today, "LAST_WEEK_MON_SUN", monday.minusWeeks(1) + ".." + monday.minusDays(1),
        "LAST_BUSINESS_WEEK", monday.minusWeeks(1) + ".." + monday.minusDays(3)};
    for (int i = 0; i < presets.length; i += 2) {
      DateRange r = DateRange.parsePreset(presets[i], false);
      assertEquals(presets[i + 1], r.getStart().format("yyyy-MM-dd") + ".." + r.getEnd().format("yyyy-MM-dd"), presets[i]);
    }
    // A preset name that is not recognised throws ReportException.
    assertThrows(ReportException.class, () -> DateRange.parsePreset("LAST_SEVEN_DAYS", false));
    // Both bounds are exclusive and quotes around the value are removed: > 2024-01-05 starts on
    // 01-06, and < 2024-01-09 ends on 01-08.
    DateRange b = DateRange.addCondition(new DateRange(), new ArrayList<DateValue>(), Operator.BIGGER, "'2024-01-05'", false, false);
    b = DateRange.addCondition(b, new ArrayList<DateValue>(), Operator.SMALLER, "2024-01-09", false, false);
    assertEquals("2024-01-06..2024-01-08", b.getStart().format("yyyy-MM-dd") + ".." + b.getEnd().format("yyyy-MM-dd"));
    ArrayList<DateValue> days = new ArrayList<DateValue>();
    // With a CUSTOM operator and the last argument true, LAST_2_DAYS adds one value per day to the
    // list, 2 in all.
    DateRange.addCondition(new DateRange(), days, Operator.CUSTOM, "LAST_2_DAYS", false, true);
    assertEquals(2, days.size());
  }
}

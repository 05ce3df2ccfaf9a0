/*
 * Drives the Google Ads JDBC driver through one shared connection, opened with a developer token
 * and a fixed access token and with OAuth initiation off. It checks metadata calls, queries over
 * the built-in Resources and INFORMATION_SCHEMA views, prepared statements and error messages. The
 * static helpers reduce a result set to one column's values as strings, so each test compares
 * plain lists. The last test skips JDBC and feeds five hand-built rows straight to QueryEvaluator,
 * pinning down the client-side rules for NULL logic, IN, BETWEEN, LIKE, ORDER BY, DISTINCT and
 * arithmetic.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EngineTest {
  /**
   * Opened once before all tests and closed once after them, so no test may close it.
   */
  private static Connection conn;

  @BeforeAll
  static void connect() throws SQLException {
    conn = DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev-token;OAuthAccessToken=test-token;InitiateOAuth=OFF");
  }

  @AfterAll
  static void close() throws SQLException {
    conn.close();
  }

  /**
   * Reads every remaining row and then closes the set; an empty set gives an empty list. Values
   * come from getString, so numbers arrive as text, e.g. a COUNT of "8".
   */
  private static List<String> column(ResultSet rs, String name) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next())
      values.add(rs.getString(name));
    rs.close();
    return values;
  }

  private static List<String> query(String sql, String column) throws SQLException {
    // Only the result set is closed, by column; the statement made here is left open.
    return column(conn.createStatement().executeQuery(sql), column);
  }

  private static String error(String sql) {
    // The dummy column name "x" is never read, because the query must fail before column runs; the
    // failure's message is returned for comparison.
    return assertThrows(SQLException.class, () -> query(sql, "x")).getMessage();
  }

  @Test
  void metadataListsViewsColumnsAndProcedures() throws SQLException {
    DatabaseMetaData md = conn.getMetaData();
    assertEquals("Acme JDBC Driver for Google Ads 2026", md.getDriverName());
    assertEquals("Google Ads", md.getDatabaseProductName());
    assertEquals(List.of("CData"), column(md.getCatalogs(), "TABLE_CAT"));
    assertEquals(List.of("GoogleAds", "INFORMATION_SCHEMA"), column(md.getSchemas(), "TABLE_SCHEM"));
    List<String> views = column(md.getTables("CData", "GoogleAds", null, new String[] {"VIEW"}), "TABLE_NAME");
    assertEquals(192, views.size());
    assertTrue(views.containsAll(List.of("Campaign", "Resources", "ClickViewFilteredReport")));
    // The JDBC wildcard _ matches one character, so "AdGroup_d" matches only AdGroupAd; the null
    // catalog, schema and types match any.
    assertEquals(List.of("AdGroupAd"), column(md.getTables(null, null, "AdGroup_d", null), "TABLE_NAME"));

    ResultSet cols = md.getColumns(null, "GoogleAds", "Campaign", null);
    List<String> names = new ArrayList<String>();
    while (cols.next()) {
      names.add(cols.getString("COLUMN_NAME"));
      if (cols.getString("COLUMN_NAME").equals("CampaignId"))
        assertEquals(Types.BIGINT, cols.getInt("DATA_TYPE"));
      if (cols.getString("COLUMN_NAME").equals("ManagerId"))
        assertTrue(cols.getString("REMARKS").startsWith("Id of the manager"));
    }
    assertTrue(names.containsAll(List.of("CampaignId", "CampaignName", "CustomerId", "ManagerId")), names.toString());
    // The % wildcard leaves TABLE_NAME as the only TABLES column starting with TABLE_N.
    assertEquals(List.of("TABLE_NAME"), column(md.getColumns(null, "INFORMATION_SCHEMA", "TABLES", "TABLE_N%"), "COLUMN_NAME"));

    assertEquals(List.of("CreateReportSchema"), column(md.getProcedures(null, null, "%"), "PROCEDURE_NAME"));
    ResultSet params = md.getProcedureColumns(null, null, "CreateReportSchema", null);
    List<String> in = new ArrayList<String>(), out = new ArrayList<String>();
    // Any COLUMN_TYPE other than procedureColumnIn counts as output, so both lists keep the order
    // the driver returns.
    while (params.next())
      (params.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnIn ? in : out).add(params.getString("COLUMN_NAME"));
    assertEquals(List.of("ReportName", "ResourceName", "AttributeResources", "SegmentingResources", "Metrics", "Segments",
        "Description", "WriteToFile", "FileStream"), in);
    assertEquals(List.of("Success", "SchemaFile", "FileData"), out);
    ResultSet keys = md.getImportedKeys(null, null, "Campaign");
    // Campaign has no foreign keys, yet the empty result still has 14 columns, with PKTABLE_NAME
    // in position 3.
    assertEquals(14, keys.getMetaData().getColumnCount());
    assertEquals(3, keys.findColumn("PKTABLE_NAME"));
    assertFalse(keys.next());
    assertEquals(13, md.getIndexInfo(null, null, "Campaign", false, true).getMetaData().getColumnCount());
    ResultSet types = md.getTypeInfo();
    assertEquals(18, types.getMetaData().getColumnCount());
    // The eight type names come back in exactly this order, one row each.
    assertEquals(List.of("BIGINT", "DECIMAL", "INTEGER", "DOUBLE", "VARCHAR", "BOOLEAN", "DATE", "TIMESTAMP"), column(types, "TYPE_NAME"));
  }

  @Test
  void resourcesFilteredAndSorted() throws SQLException {
    // In descending order, AdGroup sorts after every longer name that starts with it, so it comes
    // last of the 16, behind AdGroupSimulation.
    List<String> names = query("SELECT ReportName, ResourceName FROM Resources WHERE ResourceName LIKE 'ad_group%' ORDER BY ReportName DESC", "ReportName");
    assertEquals(16, names.size());
    assertEquals("AdGroupSimulation", names.get(0));
    assertEquals("AdGroup", names.get(15));

    ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Resources");
    assertEquals(7, rs.getMetaData().getColumnCount());
    // SELECT * gives seven columns, with BaseCatalogName seventh; each of the 181 rows carries the
    // same schema and catalog.
    assertEquals("BaseCatalogName", rs.getMetaData().getColumnName(7));
    int rows = 0;
    while (rs.next()) {
      rows++;
      assertEquals("GoogleAds", rs.getString("BaseSchemaName"));
      assertEquals("CData", rs.getString("BaseCatalogName"));
    }
    assertEquals(181, rows);
    assertEquals(List.of("A distance view with metrics aggregated by the user's distance from an"),
        query("SELECT Description FROM Resources WHERE ReportName = 'DistanceView'", "Description"));
  }

  @Test
  void informationSchemaTablesListsTheViews() throws SQLException {
    List<String> types = query("SELECT TABLE_NAME, TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'GoogleAds'", "TABLE_TYPE");
    // Every view in the GoogleAds schema reports VIEW, so the distinct list has one entry.
    assertEquals(List.of("VIEW"), types.stream().distinct().toList());
    // names qualified with the catalog, as tools write them
    assertEquals(List.of("INFORMATION_SCHEMA"), query("SELECT TABLE_SCHEMA FROM CData.INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'TABLES'", "TABLE_SCHEMA"));
    // The quoted three-part name resolves to the same Resources view as the bare name.
    assertEquals(List.of("campaign"), query("SELECT ResourceName FROM \"CData\".\"GoogleAds\".\"Resources\" WHERE ReportName = 'Campaign'", "ResourceName"));
  }

  @Test
  void preparedStatementBindsByPosition() throws SQLException {
    // LIMIT takes a ? like any other value, and ORDER BY 1 refers to the first select item,
    // aliased Name.
    PreparedStatement ps = conn.prepareStatement("SELECT ReportName AS Name FROM Resources WHERE ResourceName IN (?, ?) ORDER BY 1 LIMIT ?");
    ps.setString(1, "campaign");
    ps.setString(2, "ad_group");
    ps.setInt(3, 5);
    assertEquals(List.of("AdGroup", "Campaign"), column(ps.executeQuery(), "Name"));
    // Only two rows match, so LIMIT 5 returns both; binding 1 and running the same statement again
    // keeps only the first.
    ps.setInt(3, 1);
    assertEquals(List.of("AdGroup"), column(ps.executeQuery(), "Name"));
    ps.clearParameters();
    // After clearParameters no marker is bound, and the error names the first one.
    assertTrue(assertThrows(SQLException.class, ps::executeQuery).getMessage().contains("parameter 1"));
    // a query finished on the client reads its table with the WHERE and its values
    PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) AS n FROM Resources WHERE ReportName = ? OR ResourceName LIKE ?");
    count.setString(1, "Campaign");
    count.setString(2, "ad_group_a%");
    // The row with ReportName Campaign has resource campaign, which fails the LIKE, so the 8 is 1
    // from the first condition plus 7 from the second.
    assertEquals(List.of("8"), column(count.executeQuery(), "n"));
  }

  @Test
  void errorsSayWhich() throws SQLException {
    // A word the parser cannot read is quoted in the message.
    assertTrue(error("SELEC ReportName FROM Resources").contains("'SELEC'"));
    assertEquals("Unknown table 'Nowhere'.", error("SELECT * FROM Nowhere"));
    assertEquals("Unknown column 'Nope' in table 'Resources'.", error("SELECT Nope FROM Resources"));
    // A column named only in ORDER BY is checked against the table and fails the same way.
    assertEquals("Unknown column 'Nope' in table 'Resources'.", error("SELECT * FROM Resources ORDER BY Nope"));
    // The alias R is known, but the qualifier X is not.
    assertTrue(error("SELECT X.ReportName FROM Resources R").contains("Unknown table 'X'"));
    assertEquals("Unknown schema 'Other'.", error("SELECT * FROM Other.Resources"));
    // Campaign needs a ClientCustomerId, which this connection never sets; Resources is answered
    // without one.
    assertTrue(error("SELECT * FROM Campaign").startsWith("ClientCustomerId must be set"));
    assertThrows(SQLFeatureNotSupportedException.class, () -> conn.createStatement().executeUpdate("DELETE FROM Resources"));
    ResultSet rs = conn.createStatement().executeQuery("SELECT ReportName FROM Resources");
    // A row is made current first, so the refusal comes from the update itself.
    rs.next();
    assertThrows(SQLFeatureNotSupportedException.class, () -> rs.updateString(1, "x"));
    assertThrows(SQLFeatureNotSupportedException.class, rs::previous);
  }

  private static FieldInfo field(String name, int type) {
    // Builds a column of table T with the given name and JDBC type; every other constructor
    // argument is the same for each field.
    return new FieldInfo(0, null, null, "T", name, null, type, 10, 0, 0, false, true, false, true, true, false, false, null, null, null);
  }

  /** Runs the query over the rows (columns n INTEGER, s VARCHAR) and gives the first result column as text. */
  private static List<String> eval(String sql, Object... params) throws Exception {
    // Numbers are stored as text; one row has a null n, one a null s, and n = 1 appears twice.
    List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(new Object[] {"3", "c"}, new Object[] {"1", "a_b"},
        new Object[] {null, "A"}, new Object[] {"2", null}, new Object[] {"1", "d"}));
    QueryResult in = new QueryResult(new FieldInfo[] {field("n", Types.INTEGER), field("s", Types.VARCHAR)}, rows);
    // Only the parsed FROM clause and the positional values reach the evaluator; no connection is
    // used.
    QueryResult out = new QueryEvaluator(Statement.parse(sql).getFromClause(), Arrays.asList(params)).apply(in);
    List<String> values = new ArrayList<String>();
    for (Object[] r : out.getRows())
      values.add(String.valueOf(r[0]));
    return values;
  }

  @Test
  void evaluatorRules() throws Exception {
    // unknown (NULL) is neither true nor false; NOT keeps it unknown, OR with true is true
    assertEquals(List.of("c", "a_b", "null", "d"), eval("SELECT s FROM T WHERE n > 0"));
    // For the row with null s, NOT (s = 'a_b') is unknown and n = 3 is false, so it is dropped;
    // the a_b row fails both sides.
    assertEquals(List.of("c", "A", "d"), eval("SELECT s FROM T WHERE NOT (s = 'a_b') OR n = 3"));
    // n = NULL is never true, so AND leaves nothing.
    assertEquals(List.of(), eval("SELECT s FROM T WHERE n <> 1 AND n = NULL"));
    assertEquals(List.of("A"), eval("SELECT s FROM T WHERE n IS NULL"));
    assertEquals(List.of("c", "a_b", "A", "d"), eval("SELECT s FROM T WHERE s IS NOT NULL"));
    // IN and BETWEEN compare numbers as numbers, text as text
    assertEquals(List.of("a_b", "d"), eval("SELECT s FROM T WHERE n IN (1, 5)"));
    // For the row with null n, NOT IN is unknown, but s = 'A' is true, so OR keeps A.
    assertEquals(List.of("c", "A"), eval("SELECT s FROM T WHERE n NOT IN (1, 2) OR s = 'A'"));
    // Only n = 3 (c) and n = 2 (null s) lie in the range; DESC puts 3 first.
    assertEquals(List.of("c", "null"), eval("SELECT s FROM T WHERE n BETWEEN 2 AND 3 ORDER BY n DESC"));
    // The ? values 2 and 3 are bound in order; both n = 1 rows pass NOT BETWEEN, and LIKE 'a%'
    // keeps only a_b.
    assertEquals(List.of("a_b"), eval("SELECT s FROM T WHERE n NOT BETWEEN ? AND ? AND s LIKE 'a%'", 2, 3));
    // LIKE: _ one character, % any, \ escapes
    assertEquals(List.of("a_b"), eval("SELECT s FROM T WHERE s LIKE 'a\\_b'"));
    // '_%_' needs at least two characters, so single-letter values pass NOT LIKE; the row with
    // null s is unknown and dropped.
    assertEquals(List.of("c", "A", "d"), eval("SELECT s FROM T WHERE s NOT LIKE '_%_'"));
    // ORDER BY: keys in turn, NULLs last unless NULLS FIRST, a select alias or position; then OFFSET and LIMIT
    assertEquals(List.of("d", "a_b", "null", "c", "A"), eval("SELECT s AS x FROM T ORDER BY n, x DESC"));
    // The NULL n comes first (A); of the tied n = 1 rows, a_b keeps its input place ahead of d.
    assertEquals(List.of("A", "a_b"), eval("SELECT s FROM T ORDER BY n NULLS FIRST LIMIT 2"));
    // Sorted n is 1, 1, 2, 3, NULL; skipping two and taking two gives 2 and 3.
    assertEquals(List.of("2", "3"), eval("SELECT n FROM T ORDER BY 1 LIMIT 2 OFFSET 2"));
    // DISTINCT keeps each value's first-seen order, NULL included.
    assertEquals(List.of("3", "1", "null", "2"), eval("SELECT DISTINCT n FROM T"));
    // arithmetic over numbers; NULL stays NULL
    assertEquals(List.of("7", "3", "null", "5", "3"), eval("SELECT n * 2 + 1 FROM T"));
    assertThrows(ReportException.class, () -> eval("SELECT n / 0 FROM T"));
  }
}

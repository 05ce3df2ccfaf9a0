package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.GoogleAdsStandIn;

class ProcedureTest {
  static final GoogleAdsStandIn api = ClicksTest.api;

  /**
   * JUnit gives each test a new empty directory, used as Location.
   */
  @TempDir
  Path location;

  private Connection connect(String more) throws SQLException {
    return DriverManager.getConnection("jdbc:googleads:DeveloperToken=dev;OAuthAccessToken=test-token;ClientCustomerId=3000;"
        + "Other='BaseURL=" + api.url() + "';" + more);
  }

  @Test
  void createReportSchemaWritesAViewThatIsListedAndQueried() throws Exception {
    try (Connection c = connect("Location=" + location)) {
      ResultSet rs = c.createStatement().executeQuery("EXEC CreateReportSchema ReportName = 'MyCampaignReport', "
          + "ResourceName = 'campaign', Metrics = 'Clicks, Impressions', Segments = ' Date', Description = 'Clicks & costs <by day>'");
      assertTrue(rs.next());
      assertEquals("True", rs.getString("Success"));
      Path file = location.resolve("MyCampaignReport.rsd");
      assertEquals(file.toString(), rs.getString("SchemaFile"));
      String schema = Files.readString(file);
      assertTrue(schema.contains("other:internalname=\"campaign\""), schema);
      // Besides the requested metrics and segment, the schema also names campaign.name, which was
      // not asked for.
      for (String field : new String[] {"metrics.clicks", "metrics.impressions", "segments.date", "campaign.name"})
        assertTrue(schema.contains("\"" + field + "\""), field);
      ResultSet tables = c.getMetaData().getTables(null, null, "MyCampaignReport", null);
      assertTrue(tables.next());
      assertEquals("Clicks & costs <by day>", tables.getString("REMARKS"));
      // ManagerId is neither a requested metric nor a segment, yet the view accepts it in the
      // select list.
      rs = c.createStatement().executeQuery("SELECT CampaignName, Clicks, Date, ManagerId FROM MyCampaignReport");
      int rows = 0;
      for (; rs.next(); rows++) {
        assertNotNull(rs.getString("CampaignName"));
        // Date reads as the same day through getDate and getObject with LocalDate, and as the same
        // time through getTimestamp and getObject by index with LocalDateTime.
        assertEquals(rs.getDate("Date").toLocalDate(), rs.getObject("Date", java.time.LocalDate.class));
        assertEquals(rs.getTimestamp("Date").toLocalDateTime(), rs.getObject(3, java.time.LocalDateTime.class));
      }
      assertTrue(rows > 0);
    }
  }

  @Test
  void callableStatementGivesParametersAndOutputs() throws Exception {
    try (Connection c = connect("")) {
      // Twelve markers match the twelve parameters the metadata reports; the twelfth is an OUT
      // parameter.
      CallableStatement call = c.prepareCall("{call CreateReportSchema(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      ParameterMetaData md = call.getParameterMetaData();
      assertEquals(12, md.getParameterCount());
      // Parameter 2, ResourceName, which is set by index below, takes no nulls.
      assertEquals(ParameterMetaData.parameterNoNulls, md.isNullable(2));
      assertEquals(ParameterMetaData.parameterModeOut, md.getParameterMode(12));
      assertEquals(Types.VARCHAR, md.getParameterType(1));
      call.setString("ReportName", "Mine");
      call.setString(2, "ad_group");
      // With WriteToFile false, no Location is needed and the schema comes back Base64-encoded in
      // FileData, the twelfth parameter.
      call.setString("WriteToFile", "false");
      call.registerOutParameter("FileData", Types.VARCHAR);
      call.execute();
      assertTrue(call.getBoolean("Success"));
      String data = new String(Base64.getDecoder().decode(call.getString(12)), StandardCharsets.UTF_8);
      assertTrue(data.contains("name=\"Mine\"") && data.contains("other:internalname=\"ad_group\""), data);
      assertTrue(call.getResultSet().next());
      // Setting a parameter name the procedure does not have is refused at once.
      assertThrows(SQLException.class, () -> call.setString("NoSuch", "x"));
      // the schema written to a FileStream that fails is no success
      call.setObject("FileStream", new java.io.OutputStream() {
        @Override public void write(int b) throws java.io.IOException { throw new java.io.IOException("disk full"); }
      });
      // The IOException's text is carried into the SQLException's message.
      assertTrue(assertThrows(SQLException.class, call::execute).getMessage().contains("disk full"));
    }
  }

  @Test
  void procedureErrors() throws Exception {
    try (Connection c = connect("")) {
      // Without a Location property the EXEC fails, though the report and resource names are
      // valid.
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute(
          "EXEC CreateReportSchema ReportName = 'R', ResourceName = 'campaign'"));
      assertTrue(e.getMessage().contains("The connection property 'Location' must be specified."), e.getMessage());
      e = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC CreateReportSchema Bogus = 'x'"));
      assertTrue(e.getMessage().contains("no parameter Bogus"), e.getMessage());
      e = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC NoSuchProc"));
      assertTrue(e.getMessage().contains("Unknown stored procedure"), e.getMessage());
    }
    try (Connection c = connect("Location=" + location)) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute(
          "EXEC CreateReportSchema ReportName = '../x', ResourceName = 'campaign'"));
      // A report name containing a path part is refused, and the check below shows that nothing
      // was written beside the folder.
      assertTrue(e.getMessage().contains("The report name '../x' is not valid."), e.getMessage());
      e = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC CreateReportSchema ReportName = 'NoRes', Metrics = 'Clicks'"));
      assertTrue(e.getMessage().contains("The parameter 'ResourceName' must be specified."), e.getMessage());
      assertFalse(Files.exists(location.resolveSibling("x.rsd")));
    }
    // With ProviderPermissions=diskio, the error names the missing createschema permission,
    // although ReportName is also absent here.
    try (Connection c = connect("Location=" + location + ";ProviderPermissions=diskio")) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute(
          "EXEC CreateReportSchema ResourceName = 'campaign'"));
      assertTrue(e.getMessage().contains("'createschema'"), e.getMessage());
    }
    // A Location folder that does not exist gives a write error; the folder is not created.
    try (Connection c = connect("Location=" + location.resolve("missing"))) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute(
          "EXEC CreateReportSchema ResourceName = 'campaign'"));
      assertTrue(e.getMessage().contains("An error occurred when writing to the file: The file"), e.getMessage());
    }
  }
}

/*
 * Tests the schema catalog: the built-in views, their pseudo-columns and column properties, and
 * schema files read from the Location folder. reportSchema builds a view schema's text through
 * SchemaFactory.createSchema. The test writes that text as MyReport.rsd, then lists, loads and
 * reads it back. A file that doesn't parse makes listing fail, with the file's path in the
 * message.
 */
package VelnoRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogTest {
  @TempDir
  Path location;

  /**
   * Settings whose only property is Location; the test passes a never-created subfolder to get
   * settings with no schema files.
   */
  private static ConnectionSettings settings(Path location) {
    return new ConnectionSettings("", Map.of(), Map.of("Location", location.toString()));
  }

  private static String reportSchema() throws ReportException {
    Hashtable<String, String> props = new Hashtable<String, String>();
    props.put("OTHER:SELECTNAME", "metrics.clicks");
    props.put("other:IsPseudoColumn", "false");
    ResourceMetadata columns = new ResourceMetadata();
    // One BIGINT column, Clicks, with behavior METRIC, so the written view has exactly one field
    // when getFieldInfos reads it back.
    columns.add(new FieldInfo(3, "CData", "GoogleAds", "AdGroup", "Clicks", "Clicks", Types.BIGINT, 19, 0, 0, false,
        true, false, true, true, false, false, "Clicks on the ad.", null, PropertySupport.merge(new ArrayList<String>(
            Arrays.asList("other:behavior", "METRIC")), props)));
    params qp = new params();
    qp.set("repeatElementXPath", "/json/results");
    // The internalname ad_group is what loadResource later reads back from the written file.
    ResourceConfig config = new ResourceConfig("CData", "GoogleAds", "MyReport", "VIEW", null, "A <report>.", false,
        new ArrayList<String>(Arrays.asList("other:internalname", "ad_group", "IsStandardTable", "false")));
    return SchemaFactory.createSchema(config, columns.columns(), qp, "googleadsadoSelect", "", "", "", "", false);
  }

  @Test
  void catalogListsBuiltInViewsWithPseudoColumnsAndRsdFiles() throws Exception {
    ConnectionSettings none = settings(location.resolve("none")), conn = settings(location);
    List<ResourceConfig> builtIn = SchemaFactory.listViews(none);
    for (ResourceConfig view : builtIn) {
      ResourceMetadata columns = SchemaFactory.getColumns(none, view.getName(), false);
      // Resources is still loaded, but skipped for the CustomerId, ManagerId and resource-name
      // checks.
      if (view.getName().equals("Resources"))
        continue;
      // Every other view needs a CustomerId pseudo-column allowing only =, and a BIGINT ManagerId.
      // Its first column selects the internal name plus .resource_name; for example, internalname
      // campaign gives campaign.resource_name.
      FieldInfo customerId = columns.getField("CustomerId"), managerId = columns.getField("ManagerId");
      assertEquals("true", customerId.getAttribute("isPseudoColumn"), view.getName());
      assertEquals("=", customerId.getAttribute("other:supportedoperators"));
      assertEquals(Types.BIGINT, managerId.getType());
      String resource = view.getProperty("other:internalname") + ".resource_name";
      assertEquals(resource, columns.getFields()[0].getProperty("OTHER:SELECTNAME"), view.getName());
    }
    FieldInfo period = SchemaFactory.getColumns(none, "campaignstatsreport", false).getField("Period");
    assertEquals("Segments.Period", period.getProperty("other:internalname"));
    assertEquals("true", SchemaFactory.getColumns(none, "ClickViewFilteredReport", false).getField("Date").getProperty("OTHER:SLICED"));
    assertEquals(Types.TIMESTAMP,
        SchemaFactory.getColumns(none, "ChangeEvent", false).getField("ChangeEventChangeDateTime").getSqlType());

    Files.writeString(location.resolve("MyReport.rsd"), reportSchema());
    assertEquals(193, SchemaFactory.listViews(conn).size());
    // The file view is found by the lowercase name myreport, so view names are matched ignoring
    // case.
    assertEquals("ad_group",
        SchemaFactory.loadResource(conn, null, null, "myreport", true, false).getProperty("other:internalname"));
    assertEquals(1, SchemaFactory.getFieldInfos(conn, "MyReport").length);
    // An unknown view name and an unknown field name each raise ReportException naming the missing
    // item.
    ReportException e = assertThrows(ReportException.class,
        () -> SchemaFactory.loadResource(none, null, null, "NoSuchView", true, false));
    assertTrue(e.getMessage().contains("NoSuchView"));
    e = assertThrows(ReportException.class, () -> SchemaFactory.getColumns(none, "Campaign", false).getField("Nope"));
    assertTrue(e.getMessage().contains("Nope"));
    // Written after the good listing, so only the last listing meets the broken file.
    Files.writeString(location.resolve("Broken.rsd"), "not a schema");
    e = assertThrows(ReportException.class, () -> SchemaFactory.listViews(conn));
    assertTrue(e.getMessage().startsWith("The schema file " + location.resolve("Broken.rsd")), e.getMessage());
  }
}

/*
 * Lists each schema's tables and then its views as rows shaped like information_schema TABLES.
 * Only the schema name, object name and type vary between rows; tableRow fills every other column
 * with fixed values.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.List;

final class TableMetadataRows extends RowIterator {

   public TableMetadataRows(SchemaCatalog db, FieldInfo[] columns) throws Exception {
      super(db, columns);
   }


   /**
    * Lists the tables and views of every schema as rows shaped like
    * information_schema TABLES.
    */
   @Override
   public QueryResult execute() throws Exception {
      List<Row> rows = new ArrayList<Row>();

      final SchemaCatalog db = catalog();
      for (Schema schema : db.schemas) {
         // With an empty default, a failure to list tables is logged and the views of the same
         // schema are still listed.
         ResourceConfig[] tables = new ResourceConfig[0];
         try {
            tables = schema.tableSource.listTables(null, null, null);
         }
         catch (Exception e) {
            // The error is only recorded when a logger is set; otherwise it is dropped silently.
            if (logger != null)
               logger.log(0, logCategory, StringUtils.getMessage(e));
         }
         for (ResourceConfig table : tables) {
            rows.add(tableRow(schema, "BASE TABLE", table));
         }

         // Unlike listTables, listViews is not guarded, so an exception here propagates out of
         // execute and ends the whole listing.
         ResourceConfig[] views = schema.tableSource.listViews(null, null, null);
         for (ResourceConfig view : views)
            rows.add(tableRow(schema, "VIEW", view));
      }

      return new ListQueryResult(columns, rows, context);
   }


   /**
    * Builds one row. TABLE_CATALOG is always "def", the size and engine columns are constants, and
    * the time columns are null, so no real statistics are reported.
    */
   private Row tableRow(Schema schema, String type, ResourceConfig table) throws ReportException {
      Row ret = RowFactory.create();
      ret.set("TABLE_CATALOG", "def");
      ret.set("TABLE_SCHEMA", schema.name);
      ret.set("TABLE_NAME", table.getName());
      ret.set("TABLE_TYPE", type);
      ret.set("ENGINE", "InnoDB");
      ret.set("VERSION", "10");
      ret.set("ROW_FORMAT", "Fixed");
      ret.set("TABLE_ROWS", "0");
      ret.set("AVG_ROW_LENGTH", "4096");
      ret.set("DATA_LENGTH", "0");
      ret.set("MAX_DATA_LENGTH", "16384");
      ret.set("INDEX_LENGTH", "0");
      ret.set("DATA_FREE", "0");
      ret.set("AUTO_INCREMENT", null);
      ret.set("CREATE_TIME", null);
      ret.set("UPDATE_TIME", null);
      ret.set("CHECK_TIME", null);
      ret.set("TABLE_COLLATION", "utf8_general_ci");
      ret.set("CHECKSUM", null);
      ret.set("CREATE_OPTIONS", "");
      ret.set("TABLE_COMMENT", "");

      return ret;
   }
}

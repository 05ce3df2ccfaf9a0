/*
 * Produces one row per user per database from a PrivilegeStore, with each privilege column set to
 * "Y" or "N" according to isGranted. execute walks the database names, fetches each database's
 * PrivilegeMap, and collects the rows into a ListQueryResult over the given columns.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterator for listing privileges granted at the database level.
 */
final class PrivilegeRows extends RowIterator {

   private final PrivilegeStore source;

   public PrivilegeRows(PrivilegeStore source, ColumnDefinition[] columns) {
      // No catalog is passed to the base, so the rows come only from source.
      super(null, columns);
      this.source = source;
   }

   @Override
   public QueryResult execute() throws Exception {
      List<Row> rows = new ArrayList<Row>();

      String[] dbs = source.databaseNames();
      // One builder is reused for every row. Each row sets the same 13 keys, so no value is left
      // over from the previous user before build.
      RowBuilder builder = new MapRowBuilder();
      for (String db : dbs) {
         PrivilegeMap pMap = source.privileges(db);
         for (String user : pMap.users()) {
            // For example, a user with only Select granted on db "a" gives User=user, Db="a",
            // Select_priv="Y" and every other privilege "N".
            builder.set("User",           user)
                   .set("Db",             db)
                   .set("Select_priv",    (pMap.isGranted(user, Privilege.Select_priv)     ? "Y" : "N"))
                   .set("Insert_priv",    (pMap.isGranted(user, Privilege.Insert_priv)     ? "Y" : "N"))
                   .set("Update_priv",    (pMap.isGranted(user, Privilege.Update_priv)     ? "Y" : "N"))
                   .set("Delete_priv",    (pMap.isGranted(user, Privilege.Delete_priv)     ? "Y" : "N"))
                   .set("Create_priv",    (pMap.isGranted(user, Privilege.Create_priv)     ? "Y" : "N"))
                   .set("Drop_priv",      (pMap.isGranted(user, Privilege.Drop_priv)       ? "Y" : "N"))
                   .set("Grant_priv",     (pMap.isGranted(user, Privilege.Grant_priv)      ? "Y" : "N"))
                   .set("Show_db_priv",   (pMap.isGranted(user, Privilege.Show_db_priv)    ? "Y" : "N"))
                   .set("Show_view_priv", (pMap.isGranted(user, Privilege.Show_view_priv)  ? "Y" : "N"))
                   .set("Alter_priv",     (pMap.isGranted(user, Privilege.Alter_priv)      ? "Y" : "N"))
                   .set("Lock_tables_priv",(pMap.isGranted(user, Privilege.Lock_tables_priv)? "Y" : "N"));
            rows.add(builder.build());
         }
      }

      // A store with no databases or no users yields a result with zero rows.
      return new ListQueryResult(columns, rows, context);
   }

}

/*
 * Builds a metadata result in memory: columns are fixed at construction, add appends rows in
 * order, and toResultSet puts them in a QueryResult read through a ResultSetBase.
 */
package VelnoRen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/** An in-memory result for DatabaseMetaData: columns named "NAME" (text), "NAME:int", "NAME:short", "NAME:long" or
 * "NAME:boolean"; rows in order. */
final class MetadataRows {
  private final FieldInfo[] columns;
  private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

  MetadataRows(String... names) {
    columns = new FieldInfo[names.length];
    for (int i = 0; i < names.length; i++) {
      String[] p = names[i].split(":");
      // Any suffix other than int, short or long gives BOOLEAN; "TABLE_NAME" becomes VARCHAR and
      // "ORDINAL:int" becomes INTEGER.
      int type = p.length == 1 ? Types.VARCHAR : p[1].equals("int") ? Types.INTEGER : p[1].equals("short") ? Types.SMALLINT
          : p[1].equals("long") ? Types.BIGINT : Types.BOOLEAN;
      // Text columns get size 255 and every other type, BOOLEAN included, gets 10.
      columns[i] = column(i, null, p[0], type, type == Types.VARCHAR ? 255 : 10);
    }
  }

  static FieldInfo column(int ordinal, String table, String name, int type, int size) {
    // Only the ordinal, table, name, type and size vary; every other argument is the same for each
    // column.
    return new FieldInfo(ordinal, null, null, table, name, null, type, size, 0, 0, false, true, false, true, true, false,
        false, null, null, null);
  }

  /**
   * Values are stored as given, with no check against the column count; returning this lets calls
   * chain.
   */
  MetadataRows add(Object... values) {
    rows.add(values);
    return this;
  }

  ResultSet toResultSet() throws SQLException {
    // Each call builds a new ResultSet over the same columns and rows.
    return new ResultSetBase(null, new ForwardingCursor(new QueryResult(columns, rows)));
  }
}

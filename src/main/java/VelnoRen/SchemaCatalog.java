package VelnoRen;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The schemas a connection reads: its own (GoogleAds: the views of the catalog and of Location) and
 * INFORMATION_SCHEMA (the system view TABLES).
 */
public class SchemaCatalog {
  public static final String INFORMATION_SCHEMA = "INFORMATION_SCHEMA";
  /**
   * Each entry is a column name, optionally followed by ':' and a java.sql.Types code; without the
   * suffix the column is VARCHAR. The order gives the column positions.
   */
  private static final String[] TABLES_COLUMNS = {"TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE", "ENGINE",
      "VERSION:-5", "ROW_FORMAT", "TABLE_ROWS:-5", "AVG_ROW_LENGTH:-5", "DATA_LENGTH:-5", "MAX_DATA_LENGTH:-5",
      "INDEX_LENGTH:-5", "DATA_FREE:-5", "AUTO_INCREMENT:-5", "CREATE_TIME:93", "UPDATE_TIME:93", "CHECK_TIME:93",
      "TABLE_COLLATION", "CHECKSUM:-5", "CREATE_OPTIONS", "TABLE_COMMENT"};

  public final List<Schema> schemas = new ArrayList<Schema>();
  private final ConnectionDetails details;

  public SchemaCatalog(ConnectionDetails details) {
    this.details = details;
    // The connection's schema is added first, so if its name equals INFORMATION_SCHEMA ignoring
    // case, find returns it rather than the system schema.
    schemas.add(new Schema(details.getSchema(), new ViewTables()));
    schemas.add(new Schema(INFORMATION_SCHEMA, new SystemTables()));
  }

  /** The schema of that name (ignoring case), or null. */
  public Schema find(String name) {
    // A null name equals no schema, so it gives null.
    for (Schema s : schemas)
      if (s.name.equalsIgnoreCase(name))
        return s;
    return null;
  }

  /** The table or view of that name (ignoring case) in the schema, or null. */
  public static ResourceConfig findTable(Schema schema, String name) throws Exception {
    // Tables are searched before views and the first match wins. The null filters list everything
    // the source has.
    for (ResourceConfig[] list : Arrays.asList(schema.tableSource.listTables(null, null, null), schema.tableSource.listViews(null, null, null)))
      for (ResourceConfig t : list)
        if (t.getName().equalsIgnoreCase(name))
          return t;
    return null;
  }

  private static ResourceConfig[] matching(List<ResourceConfig> tables, String namePattern) {
    ArrayList<ResourceConfig> result = new ArrayList<ResourceConfig>();
    // A null pattern keeps every table; otherwise QueryEvaluator.like decides. The input order is
    // kept.
    for (ResourceConfig t : tables)
      if (namePattern == null || QueryEvaluator.like(t.getName(), namePattern))
        result.add(t);
    return result.toArray(new ResourceConfig[0]);
  }

  /** The views of the catalog and of the .rsd files in Location; each is read by the operation it names. */
  private class ViewTables implements SchemaTables {
    public ResourceConfig[] listTables(String catalog, String schema, String namePattern) {
      return new ResourceConfig[0];
    }

    /**
     * The catalog and schema arguments are ignored; only the name pattern filters.
     */
    public ResourceConfig[] listViews(String catalog, String schema, String namePattern) throws ReportException {
      return matching(SchemaFactory.listViews(details), namePattern);
    }

    public FieldInfo[] getColumns(ResourceConfig table) throws ReportException {
      return SchemaFactory.getFieldInfos(details, table.getName());
    }

    public QueryResult select(ResourceConfig table, ReportContext context) throws ReportException {
      return context.run(operation(table));
    }
  }

  /**
   * The operation that reads a view: the one its "select" property names (every Google Ads view names
   * googleadsadoSelect), or for Resources, which names none, ResourceSchemaRegistrar.
   */
  static ReportTask operation(ResourceConfig table) throws ReportException {
    // The select property is compared ignoring case. Resources is accepted only when it has no
    // select property; anything else throws, naming the view and the operation, which is null when
    // absent.
    String op = table.getProperty("select");
    if ("googleadsadoSelect".equalsIgnoreCase(op))
      return new GoogleAdsSqlQuery();
    if (op == null && "Resources".equalsIgnoreCase(table.getName()))
      return new ResourceSchemaRegistrar();
    throw QueryException.create("The view {0} names no operation the driver has: {1}.", table.getName(), op);
  }

  /** INFORMATION_SCHEMA: the view TABLES, which lists the tables and views of every schema. */
  private class SystemTables implements SchemaTables {
    public ResourceConfig[] listTables(String catalog, String schema, String namePattern) {
      return new ResourceConfig[0];
    }

    public ResourceConfig[] listViews(String catalog, String schema, String namePattern) {
      // The TABLES view is built afresh on every call.
      ResourceConfig tables = new ResourceConfig(details.getCatalog(), INFORMATION_SCHEMA, "TABLES", "VIEW", null,
          "The tables and views of every schema.", true, new ArrayList<String>());
      return matching(Arrays.asList(tables), namePattern);
    }

    public FieldInfo[] getColumns(ResourceConfig table) {
      FieldInfo[] columns = new FieldInfo[TABLES_COLUMNS.length];
      for (int i = 0; i < columns.length; i++) {
        String[] p = TABLES_COLUMNS[i].split(":");
        // The suffix must be an integer, or parseInt throws. For example, "TABLE_ROWS:-5" gets
        // type -5 and size 20, while "ENGINE" gets VARCHAR and size 255.
        int type = p.length == 1 ? Types.VARCHAR : Integer.parseInt(p[1]);
        columns[i] = new FieldInfo(i, details.getCatalog(), INFORMATION_SCHEMA, table.getName(), p[0], null, type,
            type == Types.VARCHAR ? 255 : 20, 0, 0, false, true, false, true, true, false, false, null, null, null);
      }
      return columns;
    }

    public QueryResult select(ResourceConfig table, ReportContext context) throws Exception {
      // The columns are rebuilt on every select. context and logger are set before execute because
      // the RowIterator constructor leaves them unset.
      TableMetadataRows rows = new TableMetadataRows(SchemaCatalog.this, getColumns(table));
      rows.context = context;
      rows.logger = details.getLogger();
      return rows.execute();
    }
  }
}

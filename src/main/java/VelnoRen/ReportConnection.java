package VelnoRen;

import java.util.Arrays;
import java.util.List;

/** The connection as an operation sees it: the settings it was given, its permissions and its catalog. */
public class ReportConnection {
  private final ConnectionDetails details;

  public ReportConnection(ConnectionDetails details) {
    this.details = details;
  }

  /** A setting as the connection was given it; a driver default doesn't count. */
  public String getValue(String name) {
    // Only settings the connection was explicitly given count, so a driver default never turns on
    // a rule such as ProviderPermissions.
    return details.isSet(name) ? details.getProperty(name) : null;
  }

  /** ProviderPermissions, when set, lists the permissions allowed (comma-separated); others are refused. */
  public void checkAccess(String permission, String operation) throws ReportException {
    String allowed = getValue("ProviderPermissions");
    // With no ProviderPermissions every permission passes. Otherwise the list is split on commas
    // and trimmed: "read, write" allows read and write and refuses any other permission.
    if (allowed != null && !SettingsUtil.contains(StringUtils.splitTrimmed(allowed, true, ","), permission, true))
      throw QueryException.create("{0} needs the permission '{1}', which ProviderPermissions does not give.", operation, permission);
  }

  /** The views of the schema; the flag is taken as callers pass it. */
  public TableList getTables(String catalog, String schema, String namePattern, boolean includeSystem) throws ReportException {
    try {
      return new TableList(Arrays.asList(tables(schema).listViews(catalog, schema, namePattern)));
    } catch (ReportException e) {
      throw e;
    } catch (Exception e) {
      throw QueryException.wrap(e, "{0}", StringUtils.getMessage(e));
    }
  }

  public List<FieldInfo> getColumns(String catalog, String schema, String table) throws ReportException {
    SchemaTables tables = tables(schema);
    return Arrays.asList(tables.getColumns(new ResourceConfig(catalog, schema, table, "VIEW", null, null, false,
        new java.util.ArrayList<String>())));
  }

  private SchemaTables tables(String schema) throws ReportException {
    // An unknown schema fails here, naming the schema, rather than as a null later on.
    Schema s = new SchemaCatalog(details).find(schema);
    if (s == null)
      throw QueryException.create("Unknown schema '{0}'.", schema);
    return s.tableSource;
  }

  /** Tables listed by getTables. */
  public static class TableList {
    private final List<ResourceConfig> items;

    TableList(List<ResourceConfig> items) {
      this.items = items;
    }

    public List<ResourceConfig> getItems() {
      return items;
    }
  }
}

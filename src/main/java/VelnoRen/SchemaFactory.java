package VelnoRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.JDBCType;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The catalog. A schema is plain XML: view elements (name, catalog, schema, type, description, the select
 * operation and the view's properties as attributes) holding one column element per column (its fields and
 * properties as attributes) and one param element per parameter. The shipped column resource and the .rsd files
 * of Location are both in this form.
 */
public class SchemaFactory {
  /**
   * Attributes named here become the view's fields; any other attribute of a view becomes a
   * property. createSchema writes these same names, so keep both in step.
   */
  private static final List<String> VIEW_FIELDS = Arrays.asList("name", "catalog", "schema", "type", "description");
  /**
   * The column fields that readSchema reads and createSchema writes. A column attribute outside
   * this list is kept as a column property.
   */
  private static final List<String> COLUMN_FIELDS = Arrays.asList("name", "alias", "sourcetable", "type", "size",
      "precision", "scale", "key", "readonly", "autoincrement", "nullable", "searchable", "casesensitive", "hidden",
      "description", "default");

  /**
   * Read from the resource once and then shared; only the synchronized accessor below sets it.
   */
  private static TreeMap<String, ResourceMetadata> shippedColumns;
  /**
   * Built once by the synchronized builtInViews and shared by every connection; views() copies it
   * before adding .rsd views.
   */
  private static TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>> builtInViews;

  /** The view as schema text. A read-only driver: of the operations only the select one is written. */
  public static String createSchema(ResourceConfig config, Iterable<FieldInfo> columns, params parameters, String selectOp,
      String insertOp, String updateOp, String deleteOp, String upsertOp, boolean overwrite) {
    // insertOp, updateOp, deleteOp, upsertOp and overwrite are not written. Property names must
    // not repeat a field name or "select", or the XML would carry the same attribute twice and
    // fail to parse.
    StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<schema>\n<view");
    set(text, "name", config.getName());
    set(text, "catalog", config.getCatalog());
    set(text, "schema", config.getSchema());
    set(text, "type", config.getType());
    set(text, "description", config.getDescription());
    set(text, "select", selectOp);
    for (String key : config.getPropertyNames())
      set(text, key, config.getProperty(key));
    text.append(">\n");
    for (FieldInfo f : columns) {
      text.append("<column");
      set(text, "name", f.getName());
      set(text, "alias", f.getAlias());
      set(text, "sourcetable", f.getSourceTable());
      set(text, "type", JDBCType.valueOf(f.getDataType()).getName());
      set(text, "size", String.valueOf(f.getColumnSize()));
      set(text, "precision", String.valueOf(f.getPrecision()));
      set(text, "scale", String.valueOf(f.getScale()));
      set(text, "key", String.valueOf(f.isKey()));
      set(text, "readonly", String.valueOf(f.isReadOnly()));
      set(text, "autoincrement", String.valueOf(f.isAutoIncrement()));
      set(text, "nullable", String.valueOf(f.isNullable()));
      set(text, "searchable", String.valueOf(f.isSearchable()));
      set(text, "casesensitive", String.valueOf(f.isCaseSensitive()));
      set(text, "hidden", String.valueOf(f.isHidden()));
      set(text, "description", f.getDescription());
      set(text, "default", f.getDefaultValue());
      for (String key : f.getPropertyNames())
        set(text, key, f.getProperty(key));
      text.append("/>\n");
    }
    // Parameters are written as param elements after the columns; readSchema reads them back as
    // view properties.
    for (Map.Entry<String, String> p : parameters.entrySet()) {
      text.append("<param");
      set(text, "name", p.getKey());
      set(text, "value", p.getValue());
      text.append("/>\n");
    }
    return text.append("</view>\n</schema>\n").toString();
  }

  /**
   * A null value writes no attribute, so readSchema falls back to its default. '&' is escaped
   * first so the entities added after it are not escaped again: a<b&"c" becomes
   * a&lt;b&amp;&quot;c&quot;.
   */
  private static void set(StringBuilder text, String name, String value) {
    if (value != null)
      text.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;")
          .replace("\"", "&quot;").replace("\n", "&#10;")).append('"');
  }

  /**
   * The views of a schema with their columns. Missing attributes default: catalog CData, schema GoogleAds, type
   * VIEW; a column's alias is its name, its type VARCHAR, it is nullable and searchable.
   */
  public static LinkedHashMap<ResourceConfig, ResourceMetadata> readSchema(InputStream in) throws ReportException {
    LinkedHashMap<ResourceConfig, ResourceMetadata> views = new LinkedHashMap<ResourceConfig, ResourceMetadata>();
    try {
      // Finds view elements at any depth, in document order.
      NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("view");
      for (int i = 0; i < list.getLength(); i++) {
        Element v = (Element) list.item(i);
        ArrayList<String> props = new ArrayList<String>();
        NamedNodeMap attrs = v.getAttributes();
        for (int j = 0; j < attrs.getLength(); j++) {
          Attr a = (Attr) attrs.item(j);
          // Properties are kept as a flat list alternating name and value, for example [select,
          // op, key, value]. Param pairs are appended after the view's attributes.
          if (!VIEW_FIELDS.contains(a.getName()))
            props.addAll(Arrays.asList(a.getName(), a.getValue()));
        }
        NodeList params = v.getElementsByTagName("param");
        for (int j = 0; j < params.getLength(); j++) {
          Element p = (Element) params.item(j);
          props.addAll(Arrays.asList(p.getAttribute("name"), p.getAttribute("value")));
        }
        // A missing catalog, schema or type falls back to CData, GoogleAds or VIEW.
        ResourceConfig config = new ResourceConfig(get(v, "catalog", "CData"), get(v, "schema", "GoogleAds"),
            v.getAttribute("name"), get(v, "type", "VIEW"), null, get(v, "description", null), false, props);
        ResourceMetadata columns = new ResourceMetadata();
        NodeList cols = v.getElementsByTagName("column");
        for (int j = 0; j < cols.getLength(); j++) {
          Element c = (Element) cols.item(j);
          Hashtable<String, String> columnProps = new Hashtable<String, String>();
          attrs = c.getAttributes();
          for (int k = 0; k < attrs.getLength(); k++) {
            Attr a = (Attr) attrs.item(k);
            if (!COLUMN_FIELDS.contains(a.getName()))
              columnProps.put(a.getName(), a.getValue());
          }
          String name = c.getAttribute("name");
          // Columns are numbered from 1 in document order. The type must be a JDBCType constant
          // name in exact case. Booleans parse true only for "true" in any case, so nullable="yes"
          // makes a column not nullable.
          columns.add(new FieldInfo(j + 1, config.getCatalog(), config.getSchema(), get(c, "sourcetable", null),
              config.getName(), name, get(c, "alias", name),
              JDBCType.valueOf(get(c, "type", "VARCHAR")).getVendorTypeNumber(), Integer.parseInt(get(c, "size", "0")),
              Integer.parseInt(get(c, "precision", "0")), Integer.parseInt(get(c, "scale", "0")), is(c, "key", false),
              is(c, "readonly", false), is(c, "autoincrement", false), is(c, "nullable", true),
              is(c, "searchable", true), is(c, "casesensitive", false), is(c, "hidden", false),
              get(c, "description", null), get(c, "default", null), columnProps));
        }
        views.put(config, columns);
      }
    } catch (Exception e) {
      // Any failure (a parse error, an unknown type name or a bad number) becomes a
      // ReportException, and no views are returned.
      throw new ReportException("The schema could not be read: " + e.getMessage(), e);
    }
    return views;
  }

  /**
   * A present attribute wins even when it is empty; only a missing one takes the default.
   */
  private static String get(Element e, String name, String otherwise) {
    return e.hasAttribute(name) ? e.getAttribute(name) : otherwise;
  }

  private static boolean is(Element e, String name, boolean otherwise) {
    return Boolean.parseBoolean(get(e, name, String.valueOf(otherwise)));
  }

  /** The columns of the built-in views, from the shipped resource, by view name. */
  private static synchronized TreeMap<String, ResourceMetadata> shippedColumns() throws ReportException {
    // The cache is set only after a successful read, so a failure is retried on the next call. A
    // missing resource gives a null stream, which the parse rejects, and readSchema reports that
    // as a ReportException.
    if (shippedColumns == null) {
      // Keys ignore case, so a view's title finds its columns in any spelling.
      TreeMap<String, ResourceMetadata> columns = new TreeMap<String, ResourceMetadata>(String.CASE_INSENSITIVE_ORDER);
      try (InputStream in = SchemaFactory.class.getResourceAsStream("googleads-columns.xml")) {
        for (Map.Entry<ResourceConfig, ResourceMetadata> e : readSchema(in).entrySet())
          columns.put(e.getKey().getName(), e.getValue());
      } catch (IOException e) {
        throw new ReportException("The column resource could not be read: " + e.getMessage(), e);
      }
      shippedColumns = columns;
    }
    return shippedColumns;
  }

  /** ViewResourceCatalog's views with their shipped columns, made once. */
  private static synchronized TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>> builtInViews() throws ReportException {
    if (builtInViews == null) {
      TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>> views =
          new TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>>(String.CASE_INSENSITIVE_ORDER);
      for (Hashtable<String, String> v : ViewResourceCatalog.getViews().values()) {
        ArrayList<String> props = new ArrayList<String>();
        // Only views with other:internalname get the googleadsadoSelect operation and its XPath.
        // These pairs come before the view's own entries, whose Hashtable order is unspecified.
        if (v.containsKey("other:internalname"))
          props.addAll(Arrays.asList("select", "googleadsadoSelect", "repeatElementXPath", "/json/results"));
        for (Map.Entry<String, String> e : v.entrySet())
          props.addAll(Arrays.asList(e.getKey(), e.getValue()));
        ResourceConfig config = new ResourceConfig("CData", v.get("other:schema"), v.get("title"), "VIEW", null,
            v.get("description"), false, props);
        // shippedColumns is also synchronized on SchemaFactory.class; that lock is reentrant, so
        // this call does not block.
        views.put(config.getName(), new SimpleEntry<ResourceConfig, ResourceMetadata>(config,
            shippedColumns().get(config.getName())));
      }
      builtInViews = views;
    }
    return builtInViews;
  }

  /**
   * Every view by name: ViewResourceCatalog's (those on a Google Ads resource run by googleadsadoSelect over
   * /json/results), then one per .rsd file in the location folder when it exists (a file's view replaces a
   * built-in one of the same name).
   */
  private static TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>> views(String location) throws ReportException {
    TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>> views =
        new TreeMap<String, Map.Entry<ResourceConfig, ResourceMetadata>>(builtInViews());
    // The extension is matched ignoring case. listFiles gives null when location is not a readable
    // folder, and then no files are read.
    File[] files = location == null ? null : new File(location).listFiles((d, n) -> n.toLowerCase().endsWith(".rsd"));
    // listFiles gives no fixed order, so when two files define the same view name, which one wins
    // depends on that order.
    for (File f : files == null ? new File[0] : files) {
      try (InputStream in = new FileInputStream(f)) {
        for (Map.Entry<ResourceConfig, ResourceMetadata> e : readSchema(in).entrySet())
          views.put(e.getKey().getName(), e);
      } catch (IOException | ReportException e) {
        // One unreadable file fails the whole listing.
        throw new ReportException("The schema file " + f + " could not be read: " + e.getMessage(), e);
      }
    }
    return views;
  }

  /** The views, ordered by name; the .rsd files come from the connection's Location. */
  public static List<ResourceConfig> listViews(ConnectionDetails conn) throws ReportException {
    List<ResourceConfig> list = new ArrayList<ResourceConfig>();
    // Values come in name order, ignoring case.
    for (Map.Entry<ResourceConfig, ResourceMetadata> e : views(conn.getProperty("Location")).values())
      list.add(e.getKey());
    return list;
  }

  private static Map.Entry<ResourceConfig, ResourceMetadata> view(ConnectionDetails conn, String name)
      throws ReportException {
    // The views and the .rsd files are read again on every lookup. A null name is reported as
    // unknown.
    Map.Entry<ResourceConfig, ResourceMetadata> view = name == null ? null : views(conn.getProperty("Location")).get(name);
    if (view == null)
      throw new ReportException("Unknown table or view '" + name + "'.");
    return view;
  }

  /**
   * The view of that name (ignoring case). An unknown name is always an error and the views are read afresh on
   * every call, so neither flag changes anything here.
   */
  public static ResourceConfig loadResource(ConnectionDetails conn, String catalog, String schema, String name,
      boolean required, boolean refresh) throws ReportException {
    return view(conn, name).getKey();
  }

  public static ResourceMetadata getColumns(ConnectionDetails config, String table, boolean refresh)
      throws ReportException {
    return view(config, table).getValue();
  }

  /** The output schema of an operation: the columns of the table (settings "table") on the record's connection. */
  public static FieldInfo[] create(ReportRecord record, ReportContext settings, boolean all) throws ReportException {
    // The record's "connection" must hold a ConnectionDetails and the settings' "table" a
    // ResourceConfig, or the casts throw ClassCastException.
    return getFieldInfos((ConnectionDetails) record.get("connection"), ((ResourceConfig) settings.get("table")).getName());
  }

  public static FieldInfo[] getFieldInfos(ConnectionDetails config, String table) throws ReportException {
    return view(config, table).getValue().getFields();
  }

  /** Kinds of a value a translator sends. */
  public enum ValueType {
    UNKNOWN
  }

  /** Values an operation's run keeps. */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> getContextStore(ReportContext context) {
    // Created on first use. It is a Hashtable, so putting a null name or value into it throws
    // NullPointerException.
    if (context.get("store") == null)
      context.put("store", new Hashtable<String, Object>());
    return (Map<String, Object>) context.get("store");
  }

  /** Values the connection's session keeps for its later statements. */
  public static Map<String, Object> getSessionStore(ReportContext context) {
    return ((ConnectionSession) context.get("session")).getAttributes();
  }

  public static Object getSessionValue(Map<String, Object> store, String name) {
    return store.get(name);
  }

  public static void setSessionValue(Map<String, Object> store, String name, Object value) {
    store.put(name, value);
  }

  public static boolean isNativeQuery(ReportContext context) {
    return Boolean.TRUE.equals(context.get("nativequery"));
  }

  /** Whether relative dates are anchored to a fixed day; no setting asks for it. */
  public static boolean getDateFlag(ConnectionSettings connection) {
    return false;
  }

  /** Whether the list (e.g. "=,!=,IN,IS NULL") has the operator; IS and IS NOT are listed as IS NULL and IS NOT NULL. */
  public static boolean supportsOperator(String operators, Operator operator) {
    // Other operators are looked up by their toString. For example, Operator.IS matches "is null",
    // since names are compared ignoring case.
    String name = operator == Operator.NOT_EQUAL ? "!=" : operator == Operator.IS ? "IS NULL"
        : operator == Operator.IS_NOT ? "IS NOT NULL" : operator.toString();
    for (String op : StringUtils.splitList(operators, true, ","))
      if (op.equalsIgnoreCase(name))
        return true;
    return false;
  }

  /** Fills the criterion with the column's field and name. */
  public static void resolveColumn(ColumnReference column, Criterion criterion, ResourceMetadata columns, String operatorName)
      throws ReportException {
    // The criterion's value becomes the field's own name, not the reference's spelling.
    criterion.field = columns.getField(column.getName());
    criterion.value = criterion.field.getName();
  }

  /** Puts each setting given on the connection into the parameters. */
  public static void copySettings(ParameterSet params, ConnectionSettings connection) {
    // Each setting overwrites a parameter of the same name.
    for (String name : connection.names())
      params.set(name, connection.getProperty(name));
  }

  /** The value of a column = constant comparison among the ANDs of the condition, or null. */
  public static String findConditionValue(QueryValue condition, String column) {
    // Walks AND nodes breadth-first and returns the first match. OR and NOT subtrees are not
    // searched, and only column = constant counts, not constant = column. For a=1 AND (b=2 OR
    // c=3), column c gives null.
    ArrayList<QueryValue> nodes = new ArrayList<QueryValue>();
    nodes.add(condition);
    while (!nodes.isEmpty()) {
      QueryValue node = nodes.remove(0);
      if (node instanceof LogicalExpression && ((LogicalExpression) node).getOperator() == LogicalOperator.And) {
        nodes.add(((LogicalExpression) node).getLeft());
        nodes.add(((LogicalExpression) node).getRight());
      } else if (node instanceof ComparisonNode && ((ComparisonNode) node).getOperator() == Operator.EQUAL
          && ((ComparisonNode) node).getLeft() instanceof ColumnReference && ((ComparisonNode) node).getRight() instanceof ConstantValue
          && ((ColumnReference) ((ComparisonNode) node).getLeft()).hasName(column))
        return ((ComparisonNode) node).getRight().getValue().asString(null);
    }
    return null;
  }

  /** The settings a statement leaves for the session's later ones: the session store. */
  public static Map<String, Object> settingsOf(ReportContext context) {
    // This is the session store itself, so values written by storeSetting are read by
    // getSessionValue on later statements.
    return getSessionStore(context);
  }

  public static void storeSetting(Map<String, Object> settings, String name, Object value) {
    setSessionValue(settings, name, value);
  }
}

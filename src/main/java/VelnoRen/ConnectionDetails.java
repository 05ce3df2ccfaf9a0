package VelnoRen;

import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The settings of one connection. Names are looked up ignoring case; a setting not given falls back
 * to the default of the driver's property list. The pairs inside Other are merged in as settings of
 * their own (hidden ones such as BaseURL).
 */
public class ConnectionDetails implements DatabaseConfig, ConnectionContext {
  private static Map<String, String> defaults;

  private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private final String settingsText;
  private SchemaProvider schemaProvider;

  /**
   * explicitProps win over implicitProps.
   */
  public ConnectionDetails(String settingsText, Map<String, Object> implicitProps, Map<String, Object> explicitProps) {
    this.settingsText = settingsText;
    implicitProps.forEach(this::setProperty);
    explicitProps.forEach(this::setProperty);
  }

  private static synchronized Map<String, String> defaults() {
    if (defaults == null) {
      defaults = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      for (PropertyDefinitionReader r = ProductDefinitions.getDefinitions("jdbc"); r.hasNext();)
        defaults.put(r.getField(0), r.getField(3));
    }
    return defaults;
  }

  /**
   * null for a name that is neither set nor in the driver's property list.
   */
  public String getProperty(String name) {
    Object v = values.containsKey(name) ? values.get(name) : defaults().get(name);
    return v == null ? null : v.toString();
  }

  public String get(String name) {
    return getProperty(name);
  }

  public void setProperty(String name, Object value) {
    values.put(name, value);
    if ("other".equalsIgnoreCase(name) && value != null)
      values.putAll(ConfigParser.parse(value.toString()));
  }

  /**
   * null removes the provider set before.
   */
  public void setSchemaProvider(SchemaProvider provider) {
    this.schemaProvider = provider;
  }

  /**
   * null when no Logfile is set.
   */
  public ConnectionLogger getLogger() {
    String file = getProperty("Logfile");
    if (file == null || file.isEmpty())
      return null;
    return new ConnectionLogger(file, StringUtils.toInt(getProperty("Verbosity"), 1));
  }

  /** The catalog of the driver's tables. */
  public String getCatalog() {
    return "CData";
  }

  /** The schema of the Google Ads views; statements may name INFORMATION_SCHEMA too. */
  public String getSchema() {
    return "GoogleAds";
  }

  public boolean isSchemaFixed() {
    return false;
  }

  /**
   * Connections made with the same settings string share a pool.
   */
  public String poolKey() {
    return settingsText;
  }

  /**
   * One round trip to the API with these settings.
   */
  public void test() throws Exception {
    throw new SQLFeatureNotSupportedException("not yet");
  }
}

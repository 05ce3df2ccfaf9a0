package VelnoRen;

import java.util.Hashtable;

/**
 * Reads settings strings: Name=Value pairs separated by ';' or line breaks. A value in single or
 * double quotes may hold either.
 */
public final class ConfigParser {

  /**
   * Names keep their case; a name without '=' gets "".
   */
  public static Hashtable<String, String> parse(String settings) {
    Hashtable<String, String> pairs = new Hashtable<String, String>();
    Tokenizer t = new Tokenizer(settings, ";\r\n");
    t.setQuoteAware(true);
    while (t.hasMoreTokens()) {
      String pair = t.nextToken();
      int eq = pair.indexOf('=');
      // Only the first '=' splits, so a value may hold more, e.g. a=b=c maps a to "b=c".
      String name = (eq < 0 ? pair : pair.substring(0, eq)).trim();
      // Blank names are dropped; a repeated name keeps its last value.
      if (!name.isEmpty())
        pairs.put(name, eq < 0 ? "" : unquote(pair.substring(eq + 1).trim()));
    }
    return pairs;
  }

  private static String unquote(String v) {
    // Strips matching outer quotes only; "'a" is returned as is.
    if (v.length() > 1 && (v.charAt(0) == '\'' || v.charAt(0) == '"') && v.charAt(v.length() - 1) == v.charAt(0))
      return v.substring(1, v.length() - 1);
    return v;
  }

  /** The time zone dates are reckoned in: ServerTimeZone, or with AUTO (the default) the local one (null). */
  public static String getTimeZone(ConnectionContext connection) {
    String zone = connection.getProperty("ServerTimeZone");
    return StringUtils.isEmpty(zone) || "AUTO".equalsIgnoreCase(zone) ? null : zone;
  }
}

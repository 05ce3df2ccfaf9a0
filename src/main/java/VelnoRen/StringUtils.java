/*
 * Holds small static string, parsing and encoding helpers used across the engine. Many of them
 * take null as a normal input and give false, null or the default rather than throwing. Several
 * methods are plain aliases that delegate to another one, so both names behave the same.
 */
package VelnoRen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Null-safe string helpers shared by the whole engine. */
public class StringUtils {
  /**
   * Matches a {n} placeholder of format, capturing the decimal number n.
   */
  private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");
  // The certificate store types, as OAuthJWTCertType lists them.
  private static final String[] STORE_TYPES = {"USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB",
      "PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB", "SSHPUBLIC_KEY_FILE", "SSHPUBLIC_KEY_BLOB",
      "P7BFILE", "PPKFILE", "XMLFILE", "XMLBLOB", "BCFKSFILE", "BCFKSBLOB", "GOOGLEJSON", "GOOGLEJSONBLOB"};

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNullOrEmpty(String s) {
    return isEmpty(s);
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    // Two nulls are equal; a null and a non-null are not.
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static boolean isEqual(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static boolean textEquals(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static boolean nameMatches(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    // regionMatches compares the start of s with the whole prefix, so a prefix longer than s gives
    // false.
    return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  public static boolean contains(String s, String sub, boolean ignoreCase) {
    if (s == null || sub == null)
      return false;
    // Both sides are lowercased with Locale.ROOT so the match does not depend on the default
    // locale.
    return ignoreCase ? s.toLowerCase(Locale.ROOT).contains(sub.toLowerCase(Locale.ROOT)) : s.contains(sub);
  }

  public static boolean arrayContains(String[] values, String v, boolean ignoreCase) {
    if (values == null)
      return false;
    for (String s : values) {
      // Without ignoreCase, a null entry matches only a null v.
      if (ignoreCase ? equalsIgnoreCase(s, v) : (s == null ? v == null : s.equals(v)))
        return true;
    }
    return false;
  }

  public static boolean containsValue(String[] values, String v, boolean ignoreCase) {
    return arrayContains(values, v, ignoreCase);
  }

  public static String defaultIfEmpty(String v, String def) {
    return isEmpty(v) ? def : v;
  }

  public static String orDefault(String v, String def) {
    return defaultIfEmpty(v, def);
  }

  public static String firstNonEmpty(String a, String b) {
    return defaultIfEmpty(a, b);
  }

  public static boolean toBoolean(String v, boolean def) {
    // Only the text true, in any case and after trimming, gives true: " TRUE " gives true, while
    // "yes" or "1" gives false.
    return isEmpty(v) ? def : "true".equalsIgnoreCase(v.trim());
  }

  public static boolean parseBoolean(String v, boolean def) {
    return toBoolean(v, def);
  }

  public static int toInt(String v, int def) {
    if (isEmpty(v))
      return def;
    try {
      // Text that is not an int, including a number outside the int range such as "3000000000",
      // gives def.
      return Integer.parseInt(v.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  public static String valueOf(long v) {
    return String.valueOf(v);
  }

  public static String replace(String s, String find, String repl) {
    return s == null ? null : s.replace(find, repl);
  }

  public static String capitalize(String s) {
    // Only the first char is upper-cased; the rest stays as written.
    return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** Case-normalised form of an identifier, for comparing names. */
  public static String normalizeName(String s) {
    return s == null ? null : s.toLowerCase(Locale.ROOT);
  }

  public static String nameOf(Object o) {
    // o must not be null, since its class is read.
    return o.getClass().getSimpleName();
  }

  public static String className(Object o) {
    return nameOf(o);
  }

  /** Splits on the literal delimiter (any length); empty parts are kept. */
  public static String[] split(String s, String delim) {
    // Null or empty text gives no parts; otherwise there is one more part than matches, so "a,,b"
    // gives a, an empty part and b, and "a," ends with an empty part.
    if (isEmpty(s))
      return new String[0];
    ArrayList<String> parts = new ArrayList<String>();
    int start = 0;
    int i;
    while ((i = s.indexOf(delim, start)) >= 0) {
      parts.add(s.substring(start, i));
      // Searching resumes after the whole delimiter, so matches never overlap.
      start = i + delim.length();
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }

  public static String[] splitList(String s, boolean trim, String delim) {
    String[] parts = split(s, delim);
    if (trim) {
      for (int i = 0; i < parts.length; i++)
        parts[i] = parts[i].trim();
    }
    return parts;
  }

  public static String[] splitTrimmed(String s, boolean trim, String delim) {
    return splitList(s, trim, delim);
  }

  /** Copies the text values into the row; a value the row has is kept unless overwrite. */
  public static void copyValues(Map<String, Object> values, ReportTask row, boolean overwrite) {
    // Only String values are copied, and the row is cast to ReportRow to set them.
    for (Map.Entry<String, Object> e : values.entrySet())
      if (e.getValue() instanceof String && (overwrite || row.getValue(e.getKey()) == null))
        ((ReportRow) row).set(e.getKey(), (String) e.getValue());
  }

  public static ArrayList<String> toList(String[] values) {
    return new ArrayList<String>(Arrays.asList(values));
  }

  /** Puts the arguments in the {0}, {1}... places; quotes and other text stay as written. */
  public static String format(String pattern, Object... args) {
    // Without arguments the pattern comes back untouched, placeholders included.
    if (pattern == null || args == null || args.length == 0)
      return pattern;
    Matcher m = ARG.matcher(pattern);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      int n = Integer.parseInt(m.group(1));
      // A placeholder past the last argument stays as written: format("{0}-{2}", "a") gives
      // "a-{2}".
      String text = n < args.length ? String.valueOf(args[n]) : m.group();
      // quoteReplacement keeps a dollar sign or backslash in an argument literal instead of it
      // being read as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(text));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  public static String escape(String s) {
    if (s == null)
      return null;
    // The ampersand is replaced first so the ampersands of the later entities are not escaped a
    // second time.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;");
  }

  public static String combinePath(String dir, String file) {
    return new File(dir, file).getPath();
  }

  public static byte[] toBytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  public static String encode(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }

  /** The text as Base64 of its UTF-8 bytes. */
  public static String encodeData(String s) {
    return encode(toBytes(s));
  }

  public static String getMessage(Throwable e) {
    // Falls back to toString, which gives the class name, when the throwable has no message.
    return e.getMessage() != null ? e.getMessage() : e.toString();
  }

  /** '*' stands for any run of characters within one path segment, '?' for one character. */
  public static boolean matches(String path, String pattern) {
    StringBuilder re = new StringBuilder();
    for (char c : pattern.toCharArray())
      re.append(c == '*' ? "[^/]*" : c == '?' ? "[^/]" : Pattern.quote(String.valueOf(c)));
    return path.matches(re.toString());
  }

  /** The JSON paths an auth response's error description and error codes are read from. */
  public static void setErrorFields(ParameterSet params, String[] descriptionFields, String[] codeFields) {
    // Each list is stored as one comma-joined text.
    params.set("ErrorDescriptionFields", String.join(",", descriptionFields));
    params.set("ErrorCodeFields", String.join(",", codeFields));
  }

  /** Copies every value of from into to; with keepExisting, a value to already has stays. */
  public static void copyParameters(ParameterSet from, ParameterSet to, boolean keepExisting) {
    for (String name : from.names())
      if (!keepExisting || to.get(name) == null)
        to.set(name, from.get(name));
  }

  /** The code of a certificate store type (OAuthJWTCertType): its place in the list of types, -1 if unknown. */
  public static int parseStoreType(String name) {
    // The match ignores case, so "pfxfile" gives 2; null matches no type and gives -1.
    for (int i = 0; i < STORE_TYPES.length; i++)
      if (STORE_TYPES[i].equalsIgnoreCase(name))
        return i;
    return -1;
  }

  public static byte[] encodeBase64(byte[] data) {
    return Base64.getEncoder().encode(data);
  }

  public static String toText(byte[] data) {
    return new String(data, StandardCharsets.UTF_8);
  }

  /** The token without the spaces and line breaks around or inside it. */
  public static String normalizeToken(String token) {
    // The \s class covers spaces, tabs and line breaks wherever they stand in the token.
    return token.replaceAll("\\s", "");
  }
}

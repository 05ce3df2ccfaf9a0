package VelnoRen;

import java.util.Locale;

/** Setting and name helpers; the string helpers come from StringUtils. */
public class SettingsUtil extends StringUtils {
  public static String getSystemProperty(String name, String def) {
    return System.getProperty(name, def);
  }

  /**
   * Settings come only from system properties, and def is returned when the property is unset.
   */
  public static String getSetting(String name, String def) {
    return getSystemProperty(name, def);
  }

  public static boolean isBlank(String s) {
    // Whitespace-only text counts as blank, so defaultIfBlank replaces it as well.
    return s == null || s.trim().isEmpty();
  }

  public static String defaultIfBlank(String v, String def) {
    return isBlank(v) ? def : v;
  }

  public static String trim(String s) {
    return s == null ? null : s.trim();
  }

  public static boolean isNumeric(String s) {
    // Only digit characters pass, so a sign or decimal point fails. Character.isDigit also accepts
    // non-ASCII digits.
    return !isEmpty(s) && s.chars().allMatch(Character::isDigit);
  }

  /** Setting names compare without regard to case. */
  public static boolean matches(String name, String key) {
    return equalsIgnoreCase(name, key);
  }

  /** Trimmed and upper-cased, as preset and setting names are compared. */
  public static String normalize(String s) {
    // Locale.ROOT keeps the result the same whatever the default locale is. A Turkish default
    // would otherwise turn i into a dotted capital I.
    return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
  }

  public static String normalize(String s, boolean ignoreCase) {
    // With ignoreCase false the text is only trimmed, and its case is kept.
    return ignoreCase ? normalize(s) : trim(s);
  }

  public static boolean contains(String[] values, String v, boolean ignoreCase) {
    return arrayContains(values, v, ignoreCase);
  }
}

/*
 * Parses a GAQL query string into select fields, an optional resource, AND-joined conditions,
 * orderings, a limit and parameters, and throws a query ApiError on input it does not take; it
 * also evaluates those conditions and orderings over rows keyed by field name.
 */
package stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The GAQL subset the driver sends: SELECT fields [FROM resource] [WHERE c AND c ...] [ORDER BY f ASC|DESC, ...]
 * [LIMIT n] [PARAMETERS k = v, ...]; and its evaluation over rows of field name to value.
 */
final class Gaql {
  /** op is one of = != < <= > >= IN LIKE NULL DURING BETWEEN; not marks NOT IN, NOT LIKE, IS NOT NULL. */
  record Condition(String field, boolean not, String op, List<String> values) {}

  record Order(String field, boolean desc) {}

  private record Token(char kind, String text) {} // kind: w word, s string, n number, p punctuation

  private static final Pattern TOKEN = Pattern.compile(
      "\\s*(?:([A-Za-z_][A-Za-z0-9_.]*)|'((?:[^'\\\\]|\\\\.)*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9]+(?:\\.[0-9]+)?)|(!=|<>|<=|>=|[=<>(),]))");

  private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d(\\.\\d{1,9})?");

  final List<String> select = new ArrayList<>();
  String from;
  final List<Condition> where = new ArrayList<>();
  final List<Order> orderBy = new ArrayList<>();
  int limit = -1;
  final Map<String, String> parameters = new LinkedHashMap<>();

  private final List<Token> tokens = new ArrayList<>();
  private int pos;

  static Gaql parse(String query) {
    Gaql q = new Gaql();
    q.tokenize(query == null ? "" : query.trim());
    q.parse();
    return q;
  }

  private void tokenize(String s) {
    Matcher m = TOKEN.matcher(s);
    int at = 0;
    while (at < s.length()) {
      if (!m.find(at) || m.start() != at)
        throw error("Unexpected input at position " + at + ": " + s.substring(at).trim());
      if (m.group(1) != null) tokens.add(new Token('w', m.group(1)));
      else if (m.group(2) != null) tokens.add(new Token('s', unescape(m.group(2))));
      else if (m.group(3) != null) tokens.add(new Token('s', unescape(m.group(3))));
      else if (m.group(4) != null) tokens.add(new Token('n', m.group(4)));
      else tokens.add(new Token('p', m.group(5).equals("<>") ? "!=" : m.group(5)));
      at = m.end();
      while (at < s.length() && Character.isWhitespace(s.charAt(at))) at++;
    }
  }

  private static String unescape(String s) {
    return s.replaceAll("\\\\(.)", "$1");
  }

  private void parse() {
    expectWord("SELECT");
    do select.add(word()); while (acceptPunct(","));
    if (acceptWord("FROM")) from = word();
    if (acceptWord("WHERE")) {
      do where.add(condition()); while (acceptWord("AND"));
    }
    if (acceptWord("ORDER")) {
      expectWord("BY");
      do {
        String f = word();
        boolean desc = acceptWord("DESC");
        if (!desc) acceptWord("ASC");
        orderBy.add(new Order(f, desc));
      } while (acceptPunct(","));
    }
    if (acceptWord("LIMIT")) limit = Integer.parseInt(next('n', "a number after LIMIT"));
    if (acceptWord("PARAMETERS")) {
      do {
        String key = word();
        expectPunct("=");
        parameters.put(key, literal());
      } while (acceptPunct(","));
    }
    if (pos < tokens.size()) throw error("Unexpected input: " + tokens.get(pos).text());
  }

  /**
   * Only the operators below are parsed, so the REGEXP_MATCH and CONTAINS ANY, CONTAINS ALL and
   * CONTAINS NONE conditions that the real GAQL accepts end in a query error here.
   */
  private Condition condition() {
    String field = word();
    boolean not = acceptWord("NOT");
    if (acceptWord("IN")) {
      expectPunct("(");
      List<String> values = new ArrayList<>();
      if (!acceptPunct(")")) {
        do values.add(literal()); while (acceptPunct(","));
        expectPunct(")");
      }
      return new Condition(field, not, "IN", values);
    }
    if (acceptWord("LIKE")) return new Condition(field, not, "LIKE", List.of(literal()));
    if (not) throw error("Expected IN or LIKE after NOT in the condition on " + field);
    if (acceptWord("IS")) {
      boolean isNot = acceptWord("NOT");
      expectWord("NULL");
      return new Condition(field, isNot, "NULL", List.of());
    }
    if (acceptWord("DURING")) return new Condition(field, false, "DURING", List.of(word()));
    if (acceptWord("BETWEEN")) {
      String low = literal();
      expectWord("AND");
      return new Condition(field, false, "BETWEEN", List.of(low, literal()));
    }
    String op = next('p', "an operator after " + field);
    if (!List.of("=", "!=", "<", "<=", ">", ">=").contains(op)) throw error("Unexpected operator " + op);
    return new Condition(field, false, op, List.of(literal()));
  }

  private String literal() {
    if (pos < tokens.size() && tokens.get(pos).kind() != 'p') return tokens.get(pos++).text();
    throw error("Expected a value" + (pos < tokens.size() ? " at " + tokens.get(pos).text() : " at the end"));
  }

  private String word() {
    return next('w', "a field name");
  }

  private String next(char kind, String what) {
    if (pos < tokens.size() && tokens.get(pos).kind() == kind) return tokens.get(pos++).text();
    throw error("Expected " + what + (pos < tokens.size() ? " at " + tokens.get(pos).text() : " at the end"));
  }

  private boolean acceptWord(String w) {
    if (pos < tokens.size() && tokens.get(pos).kind() == 'w' && tokens.get(pos).text().equalsIgnoreCase(w)) {
      pos++;
      return true;
    }
    return false;
  }

  private boolean acceptPunct(String p) {
    if (pos < tokens.size() && tokens.get(pos).kind() == 'p' && tokens.get(pos).text().equals(p)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expectWord(String w) {
    if (!acceptWord(w)) throw error("Expected " + w + (pos < tokens.size() ? " at " + tokens.get(pos).text() : " at the end"));
  }

  private void expectPunct(String p) {
    if (!acceptPunct(p)) throw error("Expected " + p + (pos < tokens.size() ? " at " + tokens.get(pos).text() : " at the end"));
  }

  private static GoogleAdsStandIn.ApiError error(String message) {
    return GoogleAdsStandIn.ApiError.query("UNEXPECTED_INPUT", "Error in query: " + message + ".");
  }

  // Evaluation

  static boolean matches(Condition c, Object value, LocalDate today) {
    boolean result = switch (c.op()) {
      case "NULL" -> value == null;
      case "IN" -> value != null && c.values().stream().anyMatch(v -> compare(value, v) == 0);
      case "LIKE" -> value != null && likePattern(c.values().get(0)).matcher(value.toString()).matches();
      case "DURING" -> {
        LocalDate[] range = during(c.values().get(0), today);
        yield value != null && compare(value, range[0].toString()) >= 0 && compare(value, range[1].toString()) <= 0;
      }
      case "BETWEEN" -> value != null && compare(value, c.values().get(0)) >= 0 && compare(value, c.values().get(1)) <= 0;
      default -> {
        if (value == null) yield false;
        int cmp = compare(value, c.values().get(0));
        yield switch (c.op()) {
          case "=" -> cmp == 0;
          case "!=" -> cmp != 0;
          case "<" -> cmp < 0;
          case "<=" -> cmp <= 0;
          case ">" -> cmp > 0;
          default -> cmp >= 0;
        };
      }
    };
    return c.not() ? !result : result;
  }

  /** Numbers compare as numbers, date-times as date-times, everything else (dates too) as text. */
  static int compare(Object value, String literal) {
    if (DATE_TIME.matcher(value.toString()).matches() && DATE_TIME.matcher(literal).matches())
      return LocalDateTime.parse(value.toString().replace(' ', 'T')).compareTo(LocalDateTime.parse(literal.replace(' ', 'T')));
    if (value instanceof Number n) {
      try {
        return Double.compare(n.doubleValue(), Double.parseDouble(literal));
      } catch (NumberFormatException e) {
        throw GoogleAdsStandIn.ApiError.query("INVALID_VALUE_WITH_OPERATOR", "Error in query: '" + literal + "' is not a number.");
      }
    }
    return value instanceof Boolean ? value.toString().compareToIgnoreCase(literal) : value.toString().compareTo(literal);
  }

  static Comparator<Map<String, Object>> comparator(List<Order> orders) {
    Comparator<Map<String, Object>> result = (a, b) -> 0;
    for (Order o : orders) {
      Function<Map<String, Object>, Object> key = row -> row.get(o.field());
      Comparator<Object> values = (x, y) -> x instanceof Number nx && y instanceof Number ny
          ? Double.compare(nx.doubleValue(), ny.doubleValue()) : x.toString().compareTo(y.toString());
      Comparator<Map<String, Object>> c = Comparator.comparing(key, Comparator.nullsFirst(values));
      result = result.thenComparing(o.desc() ? c.reversed() : c);
    }
    return result;
  }

  /** % is any run of characters, _ one character; [%] and [_] stand for themselves. */
  private static Pattern likePattern(String like) {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < like.length(); i++) {
      char ch = like.charAt(i);
      if (ch == '[' && i + 2 < like.length() && like.charAt(i + 2) == ']') {
        re.append(Pattern.quote(String.valueOf(like.charAt(i + 1))));
        i += 2;
      } else if (ch == '%') re.append(".*");
      else if (ch == '_') re.append('.');
      else re.append(Pattern.quote(String.valueOf(ch)));
    }
    return Pattern.compile(re.toString(), Pattern.DOTALL);
  }

  /** The first and last day of a date preset. */
  static LocalDate[] during(String preset, LocalDate today) {
    LocalDate monday = today.with(DayOfWeek.MONDAY);
    LocalDate sunday = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today : monday.minusDays(1);
    return switch (preset.toUpperCase()) {
      case "TODAY" -> new LocalDate[] {today, today};
      case "YESTERDAY" -> new LocalDate[] {today.minusDays(1), today.minusDays(1)};
      case "LAST_7_DAYS" -> new LocalDate[] {today.minusDays(7), today.minusDays(1)};
      case "LAST_14_DAYS" -> new LocalDate[] {today.minusDays(14), today.minusDays(1)};
      case "LAST_30_DAYS" -> new LocalDate[] {today.minusDays(30), today.minusDays(1)};
      case "THIS_WEEK_MON_TODAY" -> new LocalDate[] {monday, today};
      case "THIS_WEEK_SUN_TODAY" -> new LocalDate[] {sunday, today};
      case "LAST_WEEK_MON_SUN" -> new LocalDate[] {monday.minusWeeks(1), monday.minusDays(1)};
      case "LAST_WEEK_SUN_SAT" -> new LocalDate[] {sunday.minusWeeks(1), sunday.minusDays(1)};
      case "LAST_BUSINESS_WEEK" -> new LocalDate[] {monday.minusWeeks(1), monday.minusDays(3)};
      case "THIS_MONTH" -> new LocalDate[] {today.withDayOfMonth(1), today};
      case "LAST_MONTH" -> new LocalDate[] {today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1).minusDays(1)};
      default -> throw GoogleAdsStandIn.ApiError.query("INVALID_VALUE_WITH_DURING_OPERATOR",
          "Error in query: '" + preset + "' is not a date range the DURING operator takes.");
    };
  }
}

/*
 * Loads a JSON data file into field metadata, resource rows, daily metric facts, users and OAuth
 * clients, and answers GAQL queries over them. Each row is linked to the rows its values name and
 * to its owning customer. Its joined map holds the fields of every row it reaches, and its own
 * values win on a clash. Each fact records every row it counts for. search checks the query's
 * fields against the metadata and drops rows of other customers. It then sums metrics per group of
 * selected segment values, filters, sorts and limits, and writes nested result objects;
 * searchFields applies the same filtering, sorting and limiting to the metadata itself.
 */
package stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.GoogleAdsStandIn.ApiError;

/**
 * The stand-in's data file, loaded: field metadata, resource rows keyed by the API's field names, daily metrics
 * ("days_ago" counted from today at load, "{date}" in a text standing for that day), users and OAuth clients.
 * A row refers to another by holding its resource name; a row joins the fields of the rows it refers to, its
 * customer first, and a metrics row counts for every row it refers to, directly or through others.
 */
final class AdsData {
  static final class Entity {
    final Map<String, Object> values;
    final String name;
    final List<Entity> parents = new ArrayList<>();
    final Set<Entity> closure = new LinkedHashSet<>();
    final Map<String, Object> joined = new HashMap<>();

    Entity(String resource, Map<String, Object> values) {
      this.values = values;
      this.name = (String) values.get(resource + ".resource_name");
    }
  }

  record Fact(Map<String, Object> values, Set<Entity> closure) {}

  private static final Pattern OWNER = Pattern.compile("^(customers/\\d+)/");

  final LocalDate today = LocalDate.now();
  final Map<String, Map<String, Object>> fields = new LinkedHashMap<>();
  final Map<String, List<Entity>> resources = new LinkedHashMap<>();
  final Map<String, List<String>> users = new LinkedHashMap<>();
  final JSONObject oauth;
  private final Map<String, Entity> byName = new HashMap<>();
  private final List<Fact> facts = new ArrayList<>();

  AdsData(Path file) throws IOException {
    JSONObject data = new JSONObject(Files.readString(file));
    for (Object f : data.getJSONArray("fields")) {
      Map<String, Object> meta = ((JSONObject) f).toMap();
      fields.put((String) meta.get("name"), meta);
    }
    JSONObject u = data.getJSONObject("users");
    for (String user : u.keySet())
      users.put(user, u.getJSONArray(user).toList().stream().map(Object::toString).toList());
    oauth = data.getJSONObject("oauth");

    List<Map<String, Object>> pending = new ArrayList<>();
    JSONObject res = data.getJSONObject("resources");
    for (String resource : res.keySet()) {
      List<Entity> list = resources.computeIfAbsent(resource, k -> new ArrayList<>());
      for (Object o : res.getJSONArray(resource)) {
        JSONObject row = (JSONObject) o;
        LocalDate day = row.has("days_ago") ? today.minusDays(row.getInt("days_ago")) : null;
        Map<String, Object> values = values(row, day);
        Entity e = new Entity(resource, values);
        list.add(e);
        byName.put(e.name, e);
        // a row with its own metrics (a click) is also a metrics row of its day
        Map<String, Object> own = new HashMap<>();
        for (String k : List.copyOf(values.keySet())) if (k.startsWith("metrics.")) own.put(k, values.remove(k));
        if (!own.isEmpty()) {
          dateSegments(own, day);
          own.put("", e.name);
          pending.add(own);
        }
      }
    }
    for (Object o : data.getJSONArray("metrics")) {
      JSONObject row = (JSONObject) o;
      JSONArray days = row.optJSONArray("days_ago");
      for (int i = 0; i < (days == null ? 1 : days.length()); i++) {
        LocalDate day = today.minusDays(days == null ? row.getInt("days_ago") : days.getInt(i));
        Map<String, Object> values = values(row, day);
        dateSegments(values, day);
        pending.add(values);
      }
    }

    for (Entity e : byName.values()) {
      Matcher owner = OWNER.matcher(e.name);
      if (owner.find() && byName.containsKey(owner.group(1))) e.parents.add(byName.get(owner.group(1)));
      e.values.values().stream().filter(v -> v instanceof String && !v.equals(e.name) && byName.containsKey(v))
          .forEach(v -> e.parents.add(byName.get(v)));
    }
    for (Entity e : byName.values()) {
      addClosure(e, e.closure);
      for (Entity c : e.closure) c.values.forEach(e.joined::putIfAbsent);
    }
    for (Map<String, Object> values : pending) {
      Set<Entity> closure = new HashSet<>();
      values.entrySet().removeIf(en -> {
        boolean link = !en.getKey().startsWith("metrics.") && !en.getKey().startsWith("segments.");
        // a row's own metrics count for that row alone
        if (link && en.getKey().isEmpty()) closure.add(byName.get(en.getValue()));
        else if (link && byName.containsKey(en.getValue())) closure.addAll(byName.get(en.getValue()).closure);
        return link;
      });
      facts.add(new Fact(values, closure));
    }
  }

  private static void addClosure(Entity e, Set<Entity> into) {
    if (into.add(e)) e.parents.forEach(p -> addClosure(p, into));
  }

  private static Map<String, Object> values(JSONObject row, LocalDate day) {
    Map<String, Object> values = new HashMap<>();
    for (String key : row.keySet()) {
      Object v = row.get(key);
      if (key.equals("days_ago") || v == JSONObject.NULL) continue;
      if (v instanceof Integer || v instanceof Long) v = ((Number) v).longValue();
      else if (v instanceof Number n) v = n.doubleValue();
      else if (v instanceof String s && day != null) v = s.replace("{date}", day.toString());
      values.put(key, v);
    }
    return values;
  }

  private static void dateSegments(Map<String, Object> m, LocalDate d) {
    m.put("segments.date", d.toString());
    m.put("segments.week", d.with(DayOfWeek.MONDAY).toString());
    m.put("segments.month", d.withDayOfMonth(1).toString());
    m.put("segments.quarter", d.withMonth((d.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1).toString());
    m.put("segments.year", (long) d.getYear());
    m.put("segments.day_of_week", d.getDayOfWeek().toString());
  }

  /** Whether a manager reaches a customer through active client links, directly or through managers below it. */
  boolean linked(String manager, String customer, Set<String> seen) {
    for (Entity link : resources.getOrDefault("customer_client_link", List.of())) {
      if (!link.name.startsWith("customers/" + manager + "/") || !"ACTIVE".equals(link.values.get("customer_client_link.status")))
        continue;
      String child = ((String) link.values.get("customer_client_link.client_customer")).substring("customers/".length());
      if (child.equals(customer) || (seen.add(child) && linked(child, customer, seen))) return true;
    }
    return false;
  }

  /** googleAds:search: the rows of the query's resource for one customer, as result objects. */
  List<JSONObject> search(String customerId, Gaql q) {
    if (q.from == null) throw ApiError.query("EXPECTED_FROM", "Error in query: expected a FROM clause.");
    Map<String, Object> resource = fields.get(q.from);
    if (resource == null || !"RESOURCE".equals(resource.get("category")))
      throw ApiError.query("PROHIBITED_RESOURCE_TYPE_IN_FROM_CLAUSE", "Error in query: unrecognized resource '" + q.from + "'.");
    List<String> whereFields = q.where.stream().map(Gaql.Condition::field).toList();
    List<String> orderFields = q.orderBy.stream().map(Gaql.Order::field).toList();
    q.select.forEach(f -> check(f, resource, "selectable", "SELECT"));
    whereFields.forEach(f -> check(f, resource, "filterable", "WHERE"));
    orderFields.forEach(f -> check(f, resource, "sortable", "ORDER BY"));
    // click_view is read a day at a time: one condition on segments.date, = a day or DURING TODAY or YESTERDAY
    List<Gaql.Condition> days = q.where.stream().filter(c -> c.field().equals("segments.date")).toList();
    if (q.from.equals("click_view") && (days.size() != 1 || !days.get(0).op().equals("=")
        && !(days.get(0).op().equals("DURING") && List.of("TODAY", "YESTERDAY").contains(days.get(0).values().get(0).toUpperCase()))))
      throw ApiError.query("EXPECTED_FILTERS_ON_DATE_RANGE", "Error in query: click_view needs a filter on segments.date that names a single day.");

    Set<String> used = new LinkedHashSet<>(q.select);
    used.addAll(whereFields);
    List<String> prohibited = new ArrayList<>();
    for (String s : used) {
      List<?> forbidden = (List<?>) fields.get(s).getOrDefault("prohibited_metrics", List.of());
      List<String> metrics = used.stream().filter(forbidden::contains).map(m -> "'" + m + "'").toList();
      if (!metrics.isEmpty()) prohibited.add("'" + s + "' (unsupported metrics: " + String.join(", ", metrics) + ")");
    }
    if (!prohibited.isEmpty())
      throw ApiError.query("PROHIBITED_SEGMENT_WITH_METRIC_IN_SELECT_OR_WHERE_CLAUSE",
          "Cannot select the following segments because at least one unsupported metric is found in SELECT or WHERE clause: "
          + String.join(", ", prohibited) + ".");

    String scope = "customers/" + customerId;
    List<Entity> entities = resources.getOrDefault(q.from, List.of()).stream()
        .filter(e -> !e.name.startsWith("customers/") || e.name.equals(scope) || e.name.startsWith(scope + "/")).toList();
    List<String> referenced = Stream.of(q.select, whereFields, orderFields).flatMap(List::stream).toList();
    List<String> segments = Stream.concat(q.select.stream(), orderFields.stream()).filter(f -> f.startsWith("segments.")).distinct().toList();
    List<?> metrics = (List<?>) resource.get("metrics");
    boolean aggregate = referenced.stream().anyMatch(f -> f.startsWith("metrics.") || f.startsWith("segments."));
    boolean segmented = referenced.stream().anyMatch(f -> f.startsWith("segments."));
    List<Gaql.Condition> rowConditions = q.where.stream().filter(c -> !c.field().startsWith("metrics.")).toList();
    List<Gaql.Condition> metricConditions = q.where.stream().filter(c -> c.field().startsWith("metrics.")).toList();

    List<Map<String, Object>> rows = new ArrayList<>();
    for (Entity e : entities) {
      if (!aggregate) {
        if (matchesAll(rowConditions, e.joined)) rows.add(e.joined);
        continue;
      }
      // metrics are summed over the segment values not selected
      Map<List<Object>, Map<String, Object>> groups = new LinkedHashMap<>();
      for (Fact f : facts) {
        if (!f.closure().contains(e)) continue;
        Map<String, Object> row = new HashMap<>(e.joined);
        row.putAll(f.values());
        if (!matchesAll(rowConditions, row) || segments.stream().anyMatch(sg -> row.get(sg) == null)) continue;
        Map<String, Object> group = groups.computeIfAbsent(Arrays.asList(segments.stream().map(row::get).toArray()), k -> {
          Map<String, Object> g = new HashMap<>(e.joined);
          segments.forEach(s -> g.put(s, row.get(s)));
          return g;
        });
        for (Object m : metrics) group.put((String) m, add(group.get(m), row.get(m)));
      }
      if (groups.isEmpty() && !segmented && matchesAll(rowConditions, e.joined)) groups.put(List.of(), new HashMap<>(e.joined));
      for (Map<String, Object> g : groups.values()) {
        for (Object m : metrics) g.putIfAbsent((String) m, "DOUBLE".equals(fields.get(m).get("data_type")) ? (Object) 0.0 : (Object) 0L);
        if (matchesAll(metricConditions, g)) rows.add(g);
      }
    }
    List<String> shown = new ArrayList<>(q.select);
    shown.add(q.from + ".resource_name");
    return finish(rows, q).stream().map(row -> result(row, shown)).toList();
  }

  private void check(String field, Map<String, Object> resource, String flag, String clause) {
    Map<String, Object> meta = fields.get(field);
    if (meta == null) throw ApiError.query("UNRECOGNIZED_FIELD", "Error in query: unrecognized field '" + field + "'.");
    String category = (String) meta.get("category");
    String from = (String) resource.get("name");
    String owner = field.contains(".") ? field.substring(0, field.indexOf('.')) : field;
    if (category.equals("METRIC") && !((List<?>) resource.get("metrics")).contains(field))
      throw ApiError.query("PROHIBITED_METRIC_IN_SELECT_OR_WHERE_CLAUSE", "Metric '" + field + "' can't be used with resource '" + from + "'.");
    if (category.equals("SEGMENT") && !((List<?>) resource.get("segments")).contains(field))
      throw ApiError.query("PROHIBITED_SEGMENT_IN_SELECT_OR_WHERE_CLAUSE", "Segment '" + field + "' can't be used with resource '" + from + "'.");
    if ((category.equals("ATTRIBUTE") || category.equals("RESOURCE")) && !owner.equals(from)
        && !((List<?>) resource.get("attribute_resources")).contains(owner))
      throw ApiError.query("PROHIBITED_RESOURCE_TYPE_IN_SELECT_CLAUSE", "Field '" + field + "' of resource '" + owner
          + "' can't be used with resource '" + from + "'.");
    if (!Boolean.TRUE.equals(meta.get(flag)))
      throw ApiError.query("PROHIBITED_FIELD_IN_" + clause.replace(' ', '_') + "_CLAUSE",
          "Field '" + field + "' can't be used in the " + clause + " clause.");
  }

  /** googleAdsFields:search: the same query language over the field metadata. */
  List<JSONObject> searchFields(Gaql q) {
    Set<String> known = fields.values().stream().flatMap(m -> m.keySet().stream()).collect(Collectors.toSet());
    known.add("resource_name");
    for (String f : Stream.of(q.select, q.where.stream().map(Gaql.Condition::field).toList(),
        q.orderBy.stream().map(Gaql.Order::field).toList()).flatMap(List::stream).toList())
      if (!known.contains(f)) throw ApiError.query("UNRECOGNIZED_FIELD", "Error in query: unrecognized field '" + f + "'.");
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Map<String, Object> meta : fields.values()) {
      Map<String, Object> row = new HashMap<>(meta);
      row.put("resource_name", "googleAdsFields/" + meta.get("name"));
      if (matchesAll(q.where, row)) rows.add(row);
    }
    List<String> select = new ArrayList<>(q.select);
    select.add("resource_name");
    return finish(rows, q).stream().map(row -> {
      JSONObject o = new JSONObject();
      for (String f : select) if (row.get(f) != null) o.put(camel(f), row.get(f));
      return o;
    }).toList();
  }

  private boolean matchesAll(List<Gaql.Condition> conditions, Map<String, Object> row) {
    return conditions.stream().allMatch(c -> Gaql.matches(c, row.get(c.field()), today));
  }

  private static List<Map<String, Object>> finish(List<Map<String, Object>> rows, Gaql q) {
    List<Map<String, Object>> sorted = new ArrayList<>(rows);
    sorted.sort(Gaql.comparator(q.orderBy));
    return q.limit >= 0 && q.limit < sorted.size() ? sorted.subList(0, q.limit) : sorted;
  }

  private static Object add(Object a, Object b) {
    if (a == null || b == null) return a == null ? b : a;
    if (a instanceof Long x && b instanceof Long y) return x + y;
    return ((Number) a).doubleValue() + ((Number) b).doubleValue();
  }

  /** A result row: nested lowerCamelCase objects, int64 as text, each resource object with its resourceName. */
  private JSONObject result(Map<String, Object> row, List<String> select) {
    JSONObject o = new JSONObject();
    for (String f : select) {
      Object v = row.get(f);
      if (v == null) continue;
      String type = (String) fields.get(f).get("data_type");
      put(o, f, type.equals("INT64") || type.equals("UINT64") ? v.toString() : type.equals("DOUBLE") ? ((Number) v).doubleValue() : v);
      String owner = f.substring(0, f.indexOf('.'));
      if (row.get(owner + ".resource_name") != null) put(o, owner + ".resource_name", row.get(owner + ".resource_name"));
    }
    return o;
  }

  private static void put(JSONObject o, String field, Object value) {
    String[] parts = field.split("\\.");
    for (int i = 0; i < parts.length - 1; i++) {
      String key = camel(parts[i]);
      if (!o.has(key)) o.put(key, new JSONObject());
      o = o.getJSONObject(key);
    }
    o.put(camel(parts[parts.length - 1]), value);
  }

  static String camel(String snake) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < snake.length(); i++) {
      char c = snake.charAt(i);
      if (c == '_' && i + 1 < snake.length()) sb.append(Character.toUpperCase(snake.charAt(++i)));
      else sb.append(c);
    }
    return sb.toString();
  }

  static String fieldMask(List<String> select) {
    return select.stream().map(AdsData::camel).collect(Collectors.joining(","));
  }
}

package VelnoRen;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** Helpers of the Google Ads requests. */
public final class QueryUtils {
  private QueryUtils() {
  }

  /** The search path of a customer below the API's root. */
  public static String getCustomerPath(String customerId) {
    // The id goes into the path as given, dashes included, so normalize it first.
    return "customers/" + customerId + "/googleAds:search";
  }

  /** Customer ids are sent as digits: 123-456-7890 gives 1234567890. */
  public static String normalizeCustomerId(String customerId) {
    // Only dashes are removed; spaces and other characters stay.
    return customerId == null ? null : customerId.replace("-", "");
  }

  /** The value of a CustomerId = '...' among the ANDs of the statement's WHERE clause, or null. */
  static String customerIdOf(Statement statement) {
    return SchemaFactory.findConditionValue(statement.getFromClause().getWhere(), "CustomerId");
  }

  /** Tables read from a manager account: the manager's id is the customer they are asked of. */
  public static boolean requiresManagerId(String tableName) {
    return isLinkedCustomerTable(tableName);
  }

  /** The preset a DURING comparison names, bare (LAST_7_DAYS) or quoted. */
  public static String customDateRange(ComparisonNode during) {
    QueryValue preset = during.getRight();
    // A quoted preset is a constant and gives its value; a bare one is read by its name.
    return preset.getValue() != null ? preset.getValue().asString(null) : preset.getName();
  }

  /**
   * The time zone of the customer's date times: ServerTimeZone, or with AUTO the customer's
   * customer.time_zone, asked once per customer.
   */
  public static String resolveTimeZone(ReportContext context, ParameterSet parameters, String customerId) throws ReportException {
    TimezoneInformation zones = (TimezoneInformation) SchemaFactory.getContextStore(context).get("TimezoneInformation");
    // Built on first use and kept in the context store, so each customer's zone is asked once.
    if (zones == null) {
      zones = new TimezoneInformation((ConnectionDetails) context.get("connection"));
      SchemaFactory.getContextStore(context).put("TimezoneInformation", zones);
    }
    if (!zones.isAuto() || StringUtils.isEmpty(customerId))
      return zones.isAuto() ? null : zones.getServerTimeZone();
    String zone = zones.customerTimeZones.get(customerId);
    if (zone == null) {
      String url = ApiCall.baseUrl((ConnectionDetails) context.get("connection")) + getCustomerPath(customerId);
      JSONObject json = ApiCall.send(context, "post", url, AdsSelectQuery.buildQueryJson("SELECT customer.time_zone FROM customer", null),
          parameters.get("ManagerId"));
      JSONArray results = json.optJSONArray("results");
      // An answer without a zone is stored as empty text so the customer isn't asked again;
      // callers then get null.
      zone = results == null || results.isEmpty() ? "" : results.getJSONObject(0).getJSONObject("customer").optString("timeZone", "");
      zones.customerTimeZones.put(customerId, zone);
    }
    return StringUtils.isEmpty(zone) ? null : zone;
  }

  /** A query without a table: nothing is asked of the API. */
  public static boolean isLocalQuery(QueryInfo query) {
    return QueryKinds.isNonTableQuery(query.getStatement().getTableSource());
  }

  /** The links of a customer's clients, read recursively from customer to customer. */
  public static boolean isLinkedCustomerTable(String tableName) {
    return StringUtils.equalsIgnoreCase(tableName, "CustomerClientLink");
  }

  public static boolean isLinkedManagerResource(String resourceName) {
    return isLinkedCustomerTable(resourceName);
  }

  /** Adds each day from start to end. */
  public static void addRange(ArrayList<DateValue> days, DateValue end, DateValue start) throws ReportException {
    if (start == null)
      return;
    // a range open at its end (Date >= '...') runs to today
    if (end == null)
      end = DateValue.now();
    // Only the yyyy-MM-dd part of start and end counts.
    DateValue day = DateValue.parse(start.format("yyyy-MM-dd"));
    String last = end.format("yyyy-MM-dd");
    // yyyy-MM-dd text sorts in day order, so both ends are included and a start after the end adds
    // nothing.
    while (day.format("yyyy-MM-dd").compareTo(last) <= 0) {
      // A separate value is added for each day, since day keeps moving.
      days.add(DateValue.parse(day.format("yyyy-MM-dd")));
      day.addDays(1);
    }
  }

  public static void addDates(ArrayList<DateValue> days, DateValue start, DateValue end) throws ReportException {
    // Same as addRange, with the arguments in start, end order.
    addRange(days, end, start);
  }
}

package VelnoRen;

import java.util.HashMap;

/**
 * The time zone the API's date times are in: ServerTimeZone, or with AUTO each customer's
 * customer.time_zone, kept once read.
 */
public class TimezoneInformation {
  private final String serverTimeZone;
  /**
   * Keyed per customer and filled as each zone is read. A plain HashMap, so it is not for
   * concurrent use.
   */
  final HashMap<String, String> customerTimeZones = new HashMap<String, String>();

  public TimezoneInformation(ConnectionDetails config) {
    this.serverTimeZone = config.get("ServerTimeZone");
  }

  public boolean isAuto() {
    // An empty setting or "AUTO" in any letter case means per-customer zones.
    return StringUtils.isEmpty(serverTimeZone) || StringUtils.equalsIgnoreCase(serverTimeZone, "AUTO");
  }

  public String getServerTimeZone() {
    return serverTimeZone;
  }
}

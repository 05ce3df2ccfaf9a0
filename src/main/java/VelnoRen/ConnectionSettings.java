package VelnoRen;

import java.util.Map;

/**
 * The name the driver and the reports give ConnectionDetails.
 */
public class ConnectionSettings extends ConnectionDetails {
  /**
   * Adds nothing to ConnectionDetails; all three arguments pass straight through.
   */
  public ConnectionSettings(String settingsText, Map<String, Object> implicitProps, Map<String, Object> explicitProps) {
    super(settingsText, implicitProps, explicitProps);
  }
}

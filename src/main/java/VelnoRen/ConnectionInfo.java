package VelnoRen;

import java.util.Map;

/** Another name of ConnectionSettings; getSettings gives the settings themselves. */
public class ConnectionInfo extends ConnectionSettings {
  public ConnectionInfo(String settingsText, Map<String, Object> implicitProps, Map<String, Object> explicitProps) {
    super(settingsText, implicitProps, explicitProps);
  }

  /**
   * Returns this same object, so changes through either reference are shared.
   */
  public ConnectionSettings getSettings() {
    return this;
  }
}

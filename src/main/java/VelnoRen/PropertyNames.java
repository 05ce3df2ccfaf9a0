package VelnoRen;

/** Names of connection properties. */
final class PropertyNames {
  static final String AZURE_TENANT = "AzureTenant";

  /**
   * Holds constants only; no instance is made.
   */
  private PropertyNames() {
  }
}

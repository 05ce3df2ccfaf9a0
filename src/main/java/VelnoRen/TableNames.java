package VelnoRen;

/** Tables of the driver itself, not of the API. */
public final class TableNames {
  private TableNames() {
  }

  public static boolean isReserved(String name) {
    // The test ignores letter case, so "resources" is reserved as well.
    return StringUtils.equalsIgnoreCase(name, "Resources");
  }
}

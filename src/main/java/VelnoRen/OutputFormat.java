package VelnoRen;

/** How extracted values are given: as read. */
public enum OutputFormat {
  /**
   * The only format there is. Values are passed on unconverted.
   */
  RAW
}

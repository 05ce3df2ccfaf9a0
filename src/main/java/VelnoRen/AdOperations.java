package VelnoRen;

/** The operators the joined table's operation takes in a filter. */
public class AdOperations {
  private final boolean in;

  public AdOperations(boolean in) {
    this.in = in;
  }

  /**
   * True when a filter may use IN on this operation.
   */
  public boolean supportsIn() {
    return in;
  }
}

package VelnoRen;

/** Expressions of pending filters. */
public final class FilterExpressions {
  /** The client checks the whole WHERE clause again. */
  public static final Object CLIENT_FILTER = new Object();

  private FilterExpressions() {
  }
}

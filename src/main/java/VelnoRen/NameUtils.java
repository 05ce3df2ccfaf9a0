package VelnoRen;

/** Compares SQL names, ignoring case. */
public final class NameUtils {
  private NameUtils() {
  }

  /**
   * Two nulls are equal; a null against a non-null name is unequal.
   */
  public static boolean namesEqual(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Gives the same result as namesEqual.
   */
  public static boolean sameName(String a, String b) {
    return namesEqual(a, b);
  }
}

/*
 * Compares two codes by their position in a fixed list.
 */
package VelnoRen;

public final class StatusCodeFilter {
  private static final int[] knownCodes = new int[] {
      91, 92, 8, 6, 3, 2, 5003, -5,
      5002, 4, 5001, 5, 5000, -6, 16, 12,
      93, 2004, -4, -3, -2, 66647 };

  // True when value appears in knownCodes before other does.
  public static boolean matchesCode(int other, int value) {
    // E.g. matchesCode(92, 91) is true because 91 comes first, matchesCode(91, 92) is false, and
    // equal codes or a value not in the list give false.
    for (int index = 0; index < knownCodes.length; index++) {
      int knownCode = knownCodes[index];

      if (knownCode == other)
        return false;

      if (knownCode == value)
        return true;
    }

    return false;
  }
}

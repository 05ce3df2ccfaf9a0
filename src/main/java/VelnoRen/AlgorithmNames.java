package VelnoRen;

/** Signature hash algorithms; the id of a name is its index here. */
class AlgorithmNames {
  /**
   * The order fixes the ids, so moving a name changes its id.
   */
  static final String[] NAMES = { "SHA1", "MD5", "SHA-224", "SHA-256", "SHA-384", "SHA-512" };

  public static String nameOf(int id) {
    return id >= 0 && id < NAMES.length ? NAMES[id] : "";
  }

  public static int idOf(String name) {
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i].replace("-", "").equalsIgnoreCase(name.replace("-", "")))
        return i;
    return -1;
  }
}

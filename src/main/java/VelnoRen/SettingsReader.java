package VelnoRen;

/** Settings as an extraction config reads them: a name may have several values. */
public interface SettingsReader {
  String getValue(String name);

  /**
   * The number of values under the name, which is the range getValueAt is indexed over.
   */
  int getCount(String name);

  String getValueAt(String name, int index);
}

package VelnoRen;

/** Options of a statement, shared by its queries. */
public class QueryOptions {
  /**
   * Final and created once, so every query holding these options sees the same properties.
   */
  private final PropertyMap properties = new PropertyMap();

  public PropertyMap getProperties() {
    return properties;
  }
}

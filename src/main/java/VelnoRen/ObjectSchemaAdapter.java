package VelnoRen;

/**
 * A schema given as an object of the caller's own type.
 */
public class ObjectSchemaAdapter implements SchemaProvider {
  /**
   * Kept as given, of any type.
   */
  private final Object definition;

  public ObjectSchemaAdapter(Object definition) {
    this.definition = definition;
  }
}

package VelnoRen;

/** A statement that names its schema on its own. */
public abstract class SchemaStatement extends Statement {
  /**
   * The name of the schema this statement names for itself.
   */
  public abstract String getSchemaName();
}

package VelnoRen;

/** The schema a connection reads when a statement names none. */
public interface DatabaseConfig {
  /**
   * The schema a table name resolves to when it names none.
   */
  String getSchema();

  /** True when statements cannot choose another schema. */
  boolean isSchemaFixed();
}

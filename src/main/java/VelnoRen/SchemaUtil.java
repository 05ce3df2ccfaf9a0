/*
 * Stores the given schema in a registry, replacing any earlier one.
 */
package VelnoRen;

class SchemaUtil {
  public static void initialize(SchemaRegistry registry, Object schema) {
    registry.schema = schema;
  }
}

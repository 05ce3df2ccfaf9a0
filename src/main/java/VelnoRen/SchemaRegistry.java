/*
 * Holds one schema object in a public, mutable field, assigned by SchemaUtil.initialize.
 */
package VelnoRen;

class SchemaRegistry {
  public Object schema;
}

/*
 * Wraps an ISchemaDefinition as a SchemaProvider, keeping the definition given at construction in
 * a final field.
 */
package VelnoRen;

import cdata.jdbc.googleads.ISchemaDefinition;

/**
 * A schema given as an ISchemaDefinition.
 */
public class SchemaDefinitionAdapter implements SchemaProvider {
  private final ISchemaDefinition definition;

  public SchemaDefinitionAdapter(ISchemaDefinition definition) {
    this.definition = definition;
  }
}

package cdata.jdbc.googleads;

/**
 * A schema a user hands to GoogleAdsConnection.setSchemaDefinition.
 */
public interface ISchemaDefinition {
}

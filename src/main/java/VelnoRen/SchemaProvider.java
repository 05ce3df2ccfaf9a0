package VelnoRen;

/**
 * A schema given to a connection by its user, in place of the driver's own.
 */
public interface SchemaProvider {
}

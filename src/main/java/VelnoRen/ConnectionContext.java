package VelnoRen;

/** The settings of a connection, as a query provider reads them. */
public interface ConnectionContext {
  /**
   * The one lookup a query provider needs; ConnectionDetails implements it.
   */
  String getProperty(String name);
}

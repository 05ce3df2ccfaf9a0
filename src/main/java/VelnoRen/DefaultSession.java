package VelnoRen;

/**
 * The session a connection opens with its settings.
 */
public class DefaultSession extends ConnectionSession {
  /**
   * Everything comes from ConnectionSession and the details it is given.
   */
  public DefaultSession(ConnectionDetails details) {
    super(details);
  }
}

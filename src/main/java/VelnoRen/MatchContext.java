package VelnoRen;

/** What a context rule is matched in. */
public class MatchContext {
  /**
   * Any object; it is set directly.
   */
  public Object context;
}

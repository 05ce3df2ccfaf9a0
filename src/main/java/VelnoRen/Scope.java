package VelnoRen;

/** The query block an ORDER BY item is resolved in. */
public class Scope {
  /**
   * The query is not kept, and the constructor stores nothing.
   */
  public Scope(QuerySpecification query) {
  }
}

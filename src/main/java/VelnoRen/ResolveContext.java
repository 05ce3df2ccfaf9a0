package VelnoRen;

/** Where a field resolver meets a name: the clause it is read in. */
public class ResolveContext {
  /**
   * The clause is accepted but not kept, so every instance is alike.
   */
  public ResolveContext(ClauseType clause) {
  }
}

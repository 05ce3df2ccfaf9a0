package VelnoRen;

/** Where a field resolver meets a name: the clause it is read in. */
public class ResolveContext {
  private final ClauseType clause;

  public ResolveContext(ClauseType clause) {
    this.clause = clause;
  }

  public ClauseType getClause() {
    return clause;
  }
}

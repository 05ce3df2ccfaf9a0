package VelnoRen;

/** The query a query section runs as. */
public class SectionResult {
  /**
   * Fixed at construction, so a section's query never changes afterwards.
   */
  private final Query query;

  public SectionResult(Query query) {
    this.query = query;
  }

  public Query getQuery() {
    return query;
  }
}

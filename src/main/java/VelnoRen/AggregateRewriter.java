package VelnoRen;

/** Rewrites a query with aggregates into one that lets the table's operation do part of the work. */
public abstract class AggregateRewriter {
  protected final QueryAssembler assembler;
  protected final Scope scope;

  public AggregateRewriter(QueryAssembler assembler, Scope scope) {
    this.assembler = assembler;
    this.scope = scope;
  }

  /** The rewritten query, or null when the rewrite doesn't apply. */
  protected abstract Query rewriteQuery(QueryAssembler assembler) throws Exception;

  protected SectionResult buildSection(SectionBuilder builder, QueryAssembler assembler, boolean force) throws Exception {
    Query query = rewriteQuery(assembler);
    // A rewrite that doesn't apply gives no section: null rather than the query unchanged.
    return query == null ? null : new SectionResult(query);
  }

  /** The aggregate a value calls, or null. */
  FunctionInfo findFunction(QueryValue value) {
    // Only whether create knows the function matters. The aggregate it makes is dropped, so the
    // VARCHAR type has no effect.
    return value instanceof FunctionCall && AggregateFunction.create((FunctionCall) value, java.sql.Types.VARCHAR) != null
        ? new FunctionInfo(((FunctionCall) value).getName()) : null;
  }

  /** Whether the table's operation computes the aggregate itself; GAQL computes none. */
  boolean isResolved(FunctionInfo function) {
    return false;
  }
}

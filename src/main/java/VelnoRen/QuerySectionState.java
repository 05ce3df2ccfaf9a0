/*
 * Holds a statement and the last completion applied to it. validate is true only when a completion
 * exists, its level isn't None, and the statement reads from a table. getResult wraps the
 * statement's query in a new SectionResult on each call.
 */
package VelnoRen;

/** A statement's section checked afresh: it can run when a table's operation takes part of it. */
public class QuerySectionState {
  private final ParsedStatement statement;
  private final SectionCallback callback;
  private Completion completion;

  public QuerySectionState(ParsedStatement statement, ConnectionSession session, ConnectionDetails settings, SectionCallback callback) {
    this.statement = statement;
    this.callback = callback;
  }

  public void applyCompletion(Completion completion, boolean force) {
    this.completion = completion;
  }

  public SectionResult getResult() {
    return new SectionResult(statement.getQuery());
  }

  public boolean validate(boolean strict) {
    TableSource source = statement.getTable();
    return completion != null && completion.getLevel() != CompletionState.None && source != null && source.isTable();
  }
}

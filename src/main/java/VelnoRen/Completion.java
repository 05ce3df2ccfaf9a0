package VelnoRen;

/** What a field resolver found the table's operation does of a query. */
public interface Completion {
  CompletionState getState();

  /**
   * The same value as getState, so implementers need only getState.
   */
  default CompletionState getLevel() {
    return getState();
  }
}

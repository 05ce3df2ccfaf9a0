package VelnoRen;

/** How much of a query the table's operation does: None (it doesn't take the query), Partial, Complete. */
public enum CompletionState {
  /**
   * Declared from least to most of the query done by the operation.
   */
  None, Partial, Complete
}

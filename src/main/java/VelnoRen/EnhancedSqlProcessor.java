package VelnoRen;

/**
 * Prepares a statement for the client-side part of SupportEnhancedSQL. What the API doesn't do of
 * a single-table SELECT is finished by the engine's evaluator over the rows, so the statement is kept as it is.
 */
public class EnhancedSqlProcessor {
  private final ConnectionContext connection;

  public EnhancedSqlProcessor(ConnectionContext connection) {
    this.connection = connection;
  }

  /**
   * The statement stays as it is; the evaluator does the rest over the rows.
   */
  public void process(Statement statement) throws Exception {
  }
}

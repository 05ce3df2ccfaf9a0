package VelnoRen;

/** Holds the statement a query provider runs; a provider may replace it. */
public class CommandHolder {
  private Statement statement;

  public CommandHolder(Statement statement) {
    this.statement = statement;
  }

  public Statement getStatement() {
    return statement;
  }

  /**
   * Later getStatement calls return this one, not the constructor's statement.
   */
  public void setStatement(Statement statement) {
    this.statement = statement;
  }
}

package VelnoRen;

/** A statement with its kind, as the schema resolver reads it. */
public class QueryInfo {
  private final Statement statement;

  public QueryInfo(Statement statement) {
    this.statement = statement;
  }

  public Statement getStatement() {
    return statement;
  }

  /** The statement as SQL text. */
  public String getSql() {
    return statement.toString();
  }

  public QueryKind getKind() {
    // Only SELECT keeps its own kind. Every other statement type is OTHERS, so DESCRIBE never
    // comes from here.
    return statement.getType() == StatementType.SELECT ? QueryKind.SELECT : QueryKind.OTHERS;
  }
}

/*
 * Holds the parsed statement given at construction and returns it unchanged.
 */
package VelnoRen;

/** A statement being planned. */
public class QuerySection {
  private final ParsedStatement statement;

  public QuerySection(ParsedStatement statement) {
    this.statement = statement;
  }

  public ParsedStatement getStatement() {
    return statement;
  }
}

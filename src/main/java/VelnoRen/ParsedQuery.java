package VelnoRen;

/** What a function node is evaluated in: the query being run over its current row. */
public interface ParsedQuery {
  ValueConverter getConverter();

  ConnectionDetails getSettings();

  /** The value of an expression over the current row. */
  Object evaluate(QueryValue value) throws Exception;

  ExpressionType typeOf(QueryValue value) throws Exception;
}

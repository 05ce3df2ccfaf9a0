package VelnoRen;

/** Another name of PropertyTable: a table on a connection pool and a query. */
class QueryTableBase extends PropertyTable {
  /**
   * Passes both arguments to PropertyTable unchanged and adds nothing of its own.
   */
  public QueryTableBase(Object connectionPool, Object query) {
    super(connectionPool, query);
  }
}

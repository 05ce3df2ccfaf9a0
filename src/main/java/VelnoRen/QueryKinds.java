package VelnoRen;

final class QueryKinds {
  private QueryKinds() {
  }

  /** True when the FROM clause is missing or is a subquery or table function rather than tables. */
  static boolean isNonTableQuery(TableReference source) {
    // A null source counts as a non-table query, so callers need no null check first.
    return source == null || source.isSubquery() || source.isFunction();
  }
}

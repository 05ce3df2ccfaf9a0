package VelnoRen;

/** The kinds of FROM-clause entries. */
public enum TableKind {
  /**
   * NestedQuery holds a subquery; Join holds a left and right entry.
   */
  SimpleTable, NestedQuery, Function, Join
}

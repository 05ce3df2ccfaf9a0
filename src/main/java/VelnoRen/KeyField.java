package VelnoRen;

/** A join key on a table: the table it belongs to and its column. */
public interface KeyField {
  /**
   * JoinKey's left key returns null here; it reads rows instead.
   */
  TableSource getOwner();

  QueryValue getExpression();
}

package VelnoRen;

/** A part of a query the client does: an expression and the clause it belongs to. */
public class PendingFilter {
  public PendingFilter(Object expression, ClauseType clause) {
  }
}

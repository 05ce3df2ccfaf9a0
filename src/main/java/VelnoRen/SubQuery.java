package VelnoRen;

/** A query used as a value: the right side of IN, or a scalar subquery. */
public class SubQuery extends SelectItem {
  final Query query;

  public SubQuery(Query query) {
    this.query = query;
  }

  @Override
  public String toString() {
    // Parenthesised so the subquery prints back as one value inside the outer query.
    return "(" + query + ")";
  }
}

package VelnoRen;

/** How a handler would run: the text of what it evaluates. */
public class QueryPlan {
  public final String text;

  public QueryPlan(String text) {
    this.text = text;
  }
}

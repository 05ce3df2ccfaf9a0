package VelnoRen;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * An aggregate over the rows of a group. Rows with a null argument are skipped (COUNT(*) has none);
 * with DISTINCT each set of arguments counts once. The base adds up what evaluate gives for each row.
 */
public abstract class AggregateFunction {
  private final String name;
  private final int resultSqlType;
  private final boolean distinct;
  /**
   * Holds the argument lists already counted for DISTINCT. List equality compares elements, so
   * arrays with equal values match.
   */
  private final HashSet<List<Object>> seen = new HashSet<List<Object>>();
  protected Object total;
  protected int count;

  public AggregateFunction(String name, int resultSqlType, boolean distinct) {
    this.name = name;
    this.resultSqlType = resultSqlType;
    this.distinct = distinct;
  }

  public String getName() {
    return name;
  }

  public int getResultType() {
    return resultSqlType;
  }

  /** What one row gives: by default its argument. */
  public Object evaluate(QueryResult rows, Object[] args) throws Exception {
    return args[0];
  }

  public void add(QueryResult rows, Object[] args) throws Exception {
    // Any null argument skips the row, and it adds nothing to count or total.
    for (Object a : args)
      if (a == null)
        return;
    if (distinct && !seen.add(Arrays.asList(args)))
      return;
    Object v = evaluate(rows, args);
    // The first value taken becomes the total as is; later ones go through combine. For example,
    // rows 2, null, 5 give count 2 and total 7.
    total = count++ == 0 ? v : combine(total, v);
  }

  protected Object combine(Object total, Object value) throws Exception {
    return number(total).add(number(value));
  }

  public Object getResult() throws Exception {
    // With no rows taken, the result is zero in the result type.
    return QueryResult.convert(count == 0 ? BigDecimal.ZERO : total, resultSqlType);
  }

  static BigDecimal number(Object v) throws ReportException {
    try {
      // Other values go through their trimmed text, so " 12 " gives 12.
      return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    } catch (NumberFormatException e) {
      throw QueryException.create("''{0}'' is not a number.", v);
    }
  }

  /** A new aggregate for a call of COUNT, COUNT_BIG, SUM, AVG, MIN or MAX, or null for another function. */
  static AggregateFunction create(FunctionCall call, int argumentType) {
    switch (call.getName().toUpperCase()) {
      case "COUNT":
      case "COUNT_BIG":
        return new CountBigFunction(call.isDistinct());
      case "SUM":
      case "AVG":
      case "MIN":
      case "MAX":
        // Uses the upper-cased name, so lower-case calls give the same aggregate.
        return new SqlAggregate(call.getName().toUpperCase(), argumentType, call.isDistinct());
      default:
        return null;
    }
  }
}

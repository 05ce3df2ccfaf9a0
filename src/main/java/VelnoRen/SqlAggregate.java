/*
 * Folds values per aggregate name: MIN and MAX keep the extreme value seen, other names use the
 * base combine.
 */
package VelnoRen;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;

/** SUM, AVG, MIN and MAX; over no rows they give null. */
class SqlAggregate extends AggregateFunction {
  SqlAggregate(String name, int argumentType, boolean distinct) {
    super(name, name.equals("SUM") || name.equals("AVG") ? Types.DECIMAL : argumentType, distinct);
  }

  @Override
  protected Object combine(Object total, Object value) throws Exception {
    // For MAX a value equal to the total replaces it, since the test is strictly less than.
    if (getName().equals("MIN") || getName().equals("MAX"))
      return (QueryEvaluator.compare(value, total) < 0) == getName().equals("MIN") ? value : total;
    return super.combine(total, value);
  }

  @Override
  public Object getResult() throws Exception {
    if (count == 0)
      return null;
    // AVG divides by count to 16 significant digits (DECIMAL64).
    if (getName().equals("AVG"))
      return number(total).divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
    return getName().equals("SUM") ? number(total) : total;
  }
}

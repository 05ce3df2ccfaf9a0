package VelnoRen;

import java.math.BigDecimal;
import java.util.LinkedHashSet;

/** The join key a right table can be filtered by: ON's comparison of one of its columns with a left column. */
final class JoinKeys {
  private JoinKeys() {
  }

  /** The IN filter on the right table's key column, or null when ON has no such comparison. */
  static String filter(QueryEvaluator left, TableSource join, QueryResult leftRows) throws ReportException {
    if (!(join.getCondition() instanceof OperatorExpression) || !join.getRight().isTable())
      return null;
    OperatorExpression on = (OperatorExpression) join.getCondition();
    if (on.getOperator() != Operator.EQUAL || !(on.getLeft() instanceof ColumnReference) || !(on.getRight() instanceof ColumnReference))
      return null;
    ColumnReference a = (ColumnReference) on.getLeft(), b = (ColumnReference) on.getRight();
    if (isOf(a, join.getRight()))
      return in(left, b, a, leftRows);
    return isOf(b, join.getRight()) ? in(left, a, b, leftRows) : null;
  }

  private static boolean isOf(ColumnReference c, TableSource table) {
    String name = table.getAlias() != null ? table.getAlias() : table.getName();
    return c.getTable() != null && c.getTable().getName().equalsIgnoreCase(name);
  }

  private static String in(QueryEvaluator left, ColumnReference leftKey, ColumnReference rightKey, QueryResult rows) throws ReportException {
    int index = left.column(leftKey);
    LinkedHashSet<String> values = new LinkedHashSet<String>();
    for (Object[] row : rows.getRows())
      if (row[index] != null)
        values.add(row[index] instanceof Number ? new BigDecimal(row[index].toString()).toPlainString() : "'" + row[index].toString().replace("'", "''") + "'");
    return values.isEmpty() ? null : new ColumnReference(rightKey.getColumnName()) + " IN (" + String.join(", ", values) + ")";
  }
}

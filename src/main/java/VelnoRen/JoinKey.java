package VelnoRen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A column of a join's ON equality: on the right table (its owner) it is the key a filter is built on;
 * on the left it reads its values from the left rows (at index).
 */
public class JoinKey implements ConnectionFlags, KeyField, KeyList {
  private final TableSource owner;
  private final ColumnReference column;
  private final int index;

  JoinKey(TableSource owner, ColumnReference column, int index) {
    this.owner = owner;
    this.column = column;
    this.index = index;
  }

  /** The right and the left key of ON's comparison of a right table's column with a left column, or null. */
  static JoinKey[] of(QueryEvaluator left, TableSource join) throws ReportException {
    // Only a join whose right side is a table and whose ON is a single comparison can give keys;
    // anything else returns null.
    if (!(join.getCondition() instanceof OperatorExpression) || !join.getRight().isTable())
      return null;
    OperatorExpression on = (OperatorExpression) join.getCondition();
    if (on.getOperator() != Operator.EQUAL || !(on.getLeft() instanceof ColumnReference) || !(on.getRight() instanceof ColumnReference))
      return null;
    ColumnReference rightKey = (ColumnReference) on.getLeft(), leftKey = (ColumnReference) on.getRight();
    TableSource right = join.getRight();
    // ON may name the right table's column on either side, so the two are swapped until rightKey
    // is the right table's.
    if (isOf(leftKey, right)) {
      ColumnReference swap = rightKey;
      rightKey = leftKey;
      leftKey = swap;
    }
    // Exactly one side must belong to the right table; both or neither gives null.
    if (!isOf(rightKey, right) || isOf(leftKey, right))
      return null;
    // The owner carries only the name ON refers to the right table by: its alias when it has one,
    // else its name.
    TableSource owner = TableSource.builder(null, null, right.getAlias() != null ? right.getAlias() : right.getName()).build();
    // The right key has no row index (-1); the left key has no owner and reads the left rows at
    // the column leftKey names.
    return new JoinKey[] {new JoinKey(owner, rightKey, -1), new JoinKey(null, leftKey, left.column(leftKey))};
  }

  private static boolean isOf(ColumnReference c, TableSource table) {
    // An unqualified column never matches; the qualifier is compared with the alias, or the name
    // when there is none, ignoring case.
    return c.getTable() != null && c.getTable().getName().equalsIgnoreCase(table.getAlias() != null ? table.getAlias() : table.getName());
  }

  @Override
  public TableSource getOwner() {
    return owner;
  }

  @Override
  public QueryValue getExpression() {
    // Only the column name is kept; the table qualifier is dropped.
    return new ColumnReference(column.getColumnName());
  }

  @Override
  public List<Object> getKeys(KeyService service, boolean distinct) {
    List<Object> keys = new ArrayList<Object>();
    // Null values are never keys. With distinct, repeats are found by equals, so an Integer 1 and
    // a Long 1 are both kept.
    for (Object[] row : service.rows.getRows())
      if (row[index] != null && !(distinct && keys.contains(row[index])))
        keys.add(row[index]);
    return keys;
  }

  /** The keys as text, one a key. */
  @Override
  public List<String> getValues(KeyService service, boolean distinct) {
    List<String> values = new ArrayList<String>();
    // Numbers go through BigDecimal, so a Double 1.0E7 is written "10000000" and not in exponent
    // form.
    for (Object key : getKeys(service, distinct))
      values.add(key instanceof Number ? new BigDecimal(key.toString()).toPlainString() : key.toString());
    return values;
  }

  @Override
  public boolean hasOwner() {
    return owner != null;
  }

  @Override
  public boolean hasRowIndex() {
    return index >= 0;
  }

  @Override
  public boolean isSortedBySource() {
    return false;
  }

  @Override
  public boolean needsLocalSort() {
    // The keys come in the left rows' order, so they are sorted here.
    return true;
  }

  @Override
  public void bind(QueryContext context) {
  }

  @Override
  public Object evaluate(ResultRow row) {
    return new SortKey(row.get(index), false, true);
  }
}

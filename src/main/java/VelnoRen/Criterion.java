package VelnoRen;

import java.util.ArrayList;

/**
 * One side of a comparison as the translator reads it: a column (field, and its name as value) or a
 * value (its text; null for NULL; values for an IN list).
 */
public class Criterion {
  public FieldInfo field;
  public String value;
  public ArrayList<String> values = new ArrayList<String>();
  private SchemaFactory.ValueType valueType;

  public FieldInfo getColumn() {
    return field;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setValueType(SchemaFactory.ValueType valueType) {
    this.valueType = valueType;
  }

  public Criterion() {
  }

  /** A join's filter on a column: lhs names it; its values are added later. */
  public Criterion(boolean isFilter, String lhs, Boolean valueType, boolean pushedDown, FieldDef field) {
    this.field = field;
    // value holds the column's name. intersect and merge compare it without regard to case.
    this.value = lhs;
    this.pushedDown = pushedDown;
  }

  private boolean pushedDown;

  public boolean hasPushedDown() {
    return pushedDown;
  }

  /** Without values a filter keeps every row. */
  public boolean isTrivial() {
    return values.isEmpty();
  }

  public Criterion resolve(QueryContext context) {
    return this;
  }

  /** ANDed with another on the same column, the common values; on another column both stay. */
  public void intersect(Criterion other, java.util.List<Criterion> result, QueryContext context) {
    // Filters on differently named columns are both kept unchanged.
    if (!value.equalsIgnoreCase(other.value)) {
      result.add(this);
      result.add(other);
      return;
    }
    // The result takes this side's pushedDown and no field.
    Criterion both = new Criterion(true, value, null, pushedDown, null);
    both.values.addAll(values);
    // retainAll keeps this side's order: [a, b, c] with [c, a] gives [a, c].
    both.values.retainAll(other.values);
    result.add(both);
  }

  /** ORed with another on the same column, all values; null for another column. */
  public Criterion merge(Criterion other, boolean force, QueryContext context) {
    if (!value.equalsIgnoreCase(other.value))
      return null;
    // The merged filter counts as pushed down if either side was.
    Criterion either = new Criterion(true, value, null, pushedDown || other.pushedDown, null);
    either.values.addAll(values);
    // This side's values come first, then the other's new ones: [a, b] with [b, c] gives [a, b,
    // c].
    for (String v : other.values)
      if (!either.values.contains(v))
        either.values.add(v);
    return either;
  }

  /** The filter as SQL: the column IN a ? marker for each of its values. */
  public String toSql() {
    // One marker per value: three values give "IN (?, ?, ?)".
    return new ColumnReference(value) + " IN (" + String.join(", ", java.util.Collections.nCopies(values.size(), "?")) + ")";
  }

  @Override
  public boolean equals(Object o) {
    // Only the name (matched with case) and the values in order count here. field and pushedDown
    // are ignored, and hashCode uses the same two.
    return o instanceof Criterion && java.util.Objects.equals(value, ((Criterion) o).value) && values.equals(((Criterion) o).values);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(value, values);
  }
}

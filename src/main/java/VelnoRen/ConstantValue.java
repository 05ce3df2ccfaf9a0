/*
 * Holds one SQL constant as a TypedValue and prints it back as SQL.
 */
package VelnoRen;

/** A constant: string, number, TRUE/FALSE or NULL. */
public class ConstantValue extends SelectItem {
  TypedValue value;

  public ConstantValue(TypedValue value) {
    this.value = value;
  }

  /**
   * Builds the value from its type and literal text.
   */
  public ConstantValue(ValueType type, String text) {
    this(TypedValue.of(type, text));
  }

  @Override
  public TypedValue getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value.toSql();
  }
}

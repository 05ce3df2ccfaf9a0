package VelnoRen;

/** A constant written in the SQL text; the parser makes these. */
public class Literal extends ConstantValue {
  /**
   * The text is the constant as written in the SQL.
   */
  public Literal(ValueType type, String text) {
    super(type, text);
  }

  public Literal(TypedValue value) {
    super(value);
  }
}

package VelnoRen;

/** A WHERE condition the API takes: column, operator and value as GAQL text. */
public class Condition {
  private final String value;
  private final Operator operator;
  private final FieldInfo field;
  private final boolean negated;
  /**
   * Not final and not set by the constructors: null until setOperatorText is called.
   */
  private String operatorText;

  public Condition(String name, String value, Operator operator, FieldInfo field) {
    this(name, value, operator, field, false);
  }

  /** A negated condition is written with NOT before its operator. */
  public Condition(String name, String value, Operator operator, FieldInfo field, boolean negated) {
    // name is not stored; code that needs the column reads it from field.
    this.value = value;
    this.operator = operator;
    this.field = field;
    this.negated = negated;
  }

  public FieldInfo getField() {
    return field;
  }

  /** The value; null is NULL. */
  public String getValue() {
    return value;
  }

  public Operator getOperator() {
    return operator;
  }

  /** The operator written in place of the one of the comparison (DURING), or null. */
  public String getCustomOperator() {
    return operatorText;
  }

  /**
   * Passing null clears it again.
   */
  public void setOperatorText(String operatorText) {
    this.operatorText = operatorText;
  }

  public boolean isNegated() {
    return negated;
  }
}

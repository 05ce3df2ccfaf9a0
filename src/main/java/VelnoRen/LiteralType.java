/*
 * Exposes four ValueType constants so callers can write LiteralType.NUMBER for ValueType.NUMBER.
 */
package VelnoRen;

/** Another name of ValueType. */
public final class LiteralType {
  public static final ValueType STRING = ValueType.STRING;
  public static final ValueType NUMBER = ValueType.NUMBER;
  public static final ValueType BOOLEAN = ValueType.BOOLEAN;
  public static final ValueType NULL = ValueType.NULL;

  /**
   * The private constructor keeps the class from being instantiated.
   */
  private LiteralType() {
  }
}

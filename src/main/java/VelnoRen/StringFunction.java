package VelnoRen;

/** A function over the text of its arguments: SUBSTRING, UPPER, TRIM, CURRENT_TIMESTAMP and user functions. */
public interface StringFunction {
  /**
   * Arguments arrive as text in call order, and the result is text too.
   */
  String evaluate(String[] args) throws ReportException;
}

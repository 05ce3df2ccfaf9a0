/*
 * String function that upper-cases its single argument.
 */
package VelnoRen;

public class UpperCaseFunction extends FunctionBase implements StringFunction {
  @Override
  public String evaluate(String[] args) throws ReportException {
    if (args.length != 1)
      throw ErrorFactory.create("upper", "You must set one parameter.", new Object[0]);

    // A null argument returns null; otherwise the JVM's default locale applies.
    if (args[0] == null)
      return null;

    return args[0].toUpperCase();
  }
}

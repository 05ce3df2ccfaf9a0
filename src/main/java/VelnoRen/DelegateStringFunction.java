package VelnoRen;

import java.util.Arrays;

/**
 * A formatter: a string function written as apply(input, params), the first argument being the input.
 * The base formatter gives the input unchanged.
 */
public class DelegateStringFunction implements StringFunction {
  public String apply(String input, String[] params) throws ReportException {
    return input;
  }

  @Override
  public String evaluate(String[] args) throws ReportException {
    if (args.length == 0)
      throw ErrorFactory.create(StringUtils.nameOf(this), "You must set at least one parameter.");
    // Given a, b, c: the input is a and the params are [b, c]; one argument gives empty params.
    return apply(args[0], Arrays.copyOfRange(args, 1, args.length));
  }
}

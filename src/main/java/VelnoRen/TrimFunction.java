/*
 * Returns the input without leading and trailing whitespace via `String.trim`; null stays null and
 * extra parameters are ignored.
 */
package VelnoRen;

public class TrimFunction extends DelegateStringFunction implements ScalarFunction
{
    @Override
    public String apply(final String input, final String[] parameters) throws ReportException {
        return input == null ? null : input.trim();
    }
}

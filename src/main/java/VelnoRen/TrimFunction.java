package VelnoRen;

public class TrimFunction extends DelegateStringFunction implements ScalarFunction
{
    @Override
    public String apply(final String input, final String[] parameters) throws ReportException {
        // A null input throws a NullPointerException.
        return input.trim();
    }
}

/*
 * Scalar function taking exactly two arguments; it passes the first as input, and the second
 * followed by "1" and "0", to one shared `DelegateStringFunction`.
 */
package VelnoRen;

public class StringTransformFunction extends ArgumentFunction implements ScalarFunction
{
    private static final DelegateStringFunction delegate;
    
    @Override
    public String evaluate(final String[] parameters) throws ReportException {
        if (parameters.length != 2) {
            throw FunctionExceptions.create(StringUtils.className(this), "Two parameters are required.", new Object[0]);
        }
        return StringTransformFunction.delegate.apply(parameters[0], new String[] { parameters[1], "1", "0" });
    }
    
    static {
        delegate = new DelegateStringFunction();
    }
}

/*
 * Evaluates an ISNULL call through FunctionBase and converts a non-null result to the operand type
 * compiled from the first argument.
 */
package VelnoRen;

import java.util.List;

public final class IsNullFunction extends FunctionBase {

    /**
     * Compiled on first use and reused by later calls, whatever context they pass.
     */
    private Operand cachedOperand;

    public IsNullFunction(Dialect dialect, List<QueryHandler> arguments) {
        super(dialect,  "ISNULL", arguments);
    }

    @Override
    public Object evaluate(EvalContext context, ExecContext eval) throws Exception {

        Object result = super.evaluate(context, eval);

        // A null result is returned as it is, with no conversion.
        if (result == null) {
            return null;
        }

        Operand outputType = resolveOperand(context);
        result = context.getConverter().convert(
            result,
            outputType.valueType,
            outputType.precision,
            null);

        return result;
    }

    @Override
    public Operand resolveOperand(EvalContext context) throws Exception {

        if (cachedOperand == null) {
            cachedOperand = getArgument(0).compile(context);
        }
        return cachedOperand;
    }
}

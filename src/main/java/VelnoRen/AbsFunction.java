/*
 * Evaluates ABS by delegating to the base function evaluation, then converting any non-null result
 * to the data type and scale of the first argument, so the result keeps that argument's type.
 */
package VelnoRen;

import java.util.List;

public final class AbsFunction extends SqlFunction {

	private ExpressionType argumentType;
	
	
	public AbsFunction(FunctionCall parent, List<FunctionArgument> args) {
		super(parent, "ABS", args);
	}

	@Override
	public Object evaluate(EvaluationContext context, ResultType resultType)
			throws Exception {
		Object value = super.evaluate(context, resultType);
		if (value == null)
			return null;
		ExpressionType expression = this.getExpressionType(context);
		return context.getConverter().convert(value, expression.dataType, expression.scale, null);
	}

	@Override
	public ExpressionType getExpressionType(EvaluationContext context) throws Exception {
		// The type is resolved once from the first argument and cached; no arguments, or an
		// argument whose type is null, raises an SQL error.
		if (this.argumentType == null) {
			if (this.getArgumentCount() > 0) {
				this.argumentType = this.getArgument(0).getExpressionType(context);
			}
			if (this.argumentType == null)
				throw ErrorFactory.create(ErrorCategory.SQL, "Invalid {0} expression.", new Object[] { "ABS" });
		}
		return this.argumentType;
	}

}

package VelnoRen;

class CountBigFunction extends AggregateFunction {
	public CountBigFunction(boolean isDistinct) {
		// Result type -5 is the JDBC BIGINT type.
		super("COUNT_BIG", -5, isDistinct);
	}

	@Override
	public Object evaluate(QueryResult queryResult, Object[] arguments)
			throws Exception {
		// Each evaluated row contributes a count of 1.
		return Integer.valueOf(1);
	}
}

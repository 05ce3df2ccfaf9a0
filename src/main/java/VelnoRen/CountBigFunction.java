/*
 * Aggregate registered as COUNT_BIG with a BIGINT result; evaluate returns 1 whatever the
 * arguments.
 */
package VelnoRen;

class CountBigFunction extends AggregateFunction {
	public CountBigFunction(boolean isDistinct) {
		super("COUNT_BIG", java.sql.Types.BIGINT, isDistinct);
	}

	@Override
	public Object evaluate(QueryResult queryResult, Object[] arguments)
			throws Exception {
		return Integer.valueOf(1);
	}
}

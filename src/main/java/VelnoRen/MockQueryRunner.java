/*
 * Runs the stored request through the executor inside LoggedCall.run using the request's log,
 * writing a mocking message first. The strict flag is passed negated as the executor's third
 * argument.
 */
package VelnoRen;

public class MockQueryRunner {
	private QueryRequest request;
	
	private QueryExecutor executor;

	private boolean strict;
	
	public MockQueryRunner(QueryExecutor executor, QueryRequest request, boolean strict) {
		this.request = request;
		this.executor = executor;
		this.strict = strict;
	}
	
	public QueryResult runQuery(final int limit) throws Exception {
		RequestLog log = LogSupport.logFor(request);

		return LoggedCall.run(log,
			() -> {
			    log.log(request, "Executing mocking query.");
			    return executor.execute(request, limit, !strict);
			});
	}
}

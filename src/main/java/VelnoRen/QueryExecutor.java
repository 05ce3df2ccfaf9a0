package VelnoRen;

/** Runs a request for at most limit rows (-1: all); a mock run reads no data, only the columns. */
public interface QueryExecutor {
  QueryResult execute(QueryRequest request, int limit, boolean mock) throws Exception;
}

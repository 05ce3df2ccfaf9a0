/*
 * Both create overloads ignore their arguments and return a new DefaultParameterHandler on each
 * call, so each query gets its own handler.
 */
package VelnoRen;

/** The parameter handler of a query. */
public final class ParameterHandlerFactory {
  private ParameterHandlerFactory() {
  }

  public static ParameterHandler create(SelectStatement statement, ResourceMetadata columns) {
    return new DefaultParameterHandler();
  }

  public static ParameterHandler create(SelectQuery query, ResourceConfig table) throws ReportException {
    return new DefaultParameterHandler();
  }
}

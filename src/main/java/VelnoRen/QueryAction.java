package VelnoRen;

import java.util.List;

/** A SELECT on a Google Ads view as a query provider runs it: the statement, its session and bound parameters. */
public class QueryAction {
  private final CommandHolder command;
  private final ConnectionSession session;
  private final List<Object> parameters;
  /**
   * False until setNativeQuery is called; the constructor leaves it unset.
   */
  private boolean nativeQuery;

  public QueryAction(CommandHolder command, ConnectionSession session, List<Object> parameters) {
    this.command = command;
    this.session = session;
    // The list is kept, not copied, so later changes to it are seen here.
    this.parameters = parameters;
  }

  public CommandHolder getCommand() {
    return command;
  }

  public ConnectionSession getSession() {
    return session;
  }

  public List<Object> getParameters() {
    return parameters;
  }

  public boolean isNativeQuery() {
    return nativeQuery;
  }

  public void setNativeQuery(boolean nativeQuery) {
    this.nativeQuery = nativeQuery;
  }
}

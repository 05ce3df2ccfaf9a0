/*
 * GenericHandler over HandlerRequest and HandlerResponse that is also a ResultListener, built from
 * a host.
 */
package VelnoRen;

class QueryResultAdapter extends GenericHandler<HandlerRequest, Object, HandlerResponse> implements ResultListener {
  public QueryResultAdapter(HandlerHost host) {
    super(host);
  }
}

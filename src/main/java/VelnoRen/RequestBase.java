package VelnoRen;

/** A request that answers named properties and raises events; the base knows no property. */
public class RequestBase extends ObjectWrapper {
  public RequestBase(Object userData) {
    super(userData);
  }

  protected String handleProperty(PropertyRequest property) throws TransferException {
    // Any property a subclass doesn't answer ends here and fails with TransferException.
    throw new TransferException("Unknown property: " + property + ".");
  }

  public void onEvent(int code, String text) {
  }
}

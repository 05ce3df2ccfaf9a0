package VelnoRen;

/** Receives events on behalf of a source; the base drops them. */
class ListenerBase implements EventSink {
  protected Object source;
  protected Object userData;

  public ListenerBase(Object source, Object userData) {
    this.source = source;
    this.userData = userData;
  }

  /**
   * Does nothing, so a subclass overrides only the events it needs.
   */
  public void onEvent(int code, String text) {
  }
}

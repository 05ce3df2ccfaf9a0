/*
 * Listener that forwards each onEvent call to its source when the source is an EventSink and
 * otherwise drops it.
 */
package VelnoRen;

class DelegatingListener extends ListenerBase {
  private EventSink listener;

  public DelegatingListener(Object source, Object userData) {
    super(source, userData);

    if (source instanceof EventSink)
      this.listener = (EventSink)source;
  }

  @Override
  public void onEvent(int code, String text) {
    if (this.listener != null)
      this.listener.onEvent(code, text);
  }
}

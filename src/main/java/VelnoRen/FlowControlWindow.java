package VelnoRen;

/** A receive flow-control window (in bytes) and whether a change of it is still to be sent. */
abstract class FlowControlWindow {
  private static final System.Logger LOG = System.getLogger(FlowControlWindow.class.getName());
  protected final FlowChannel owner;
  protected long initialWindow;
  protected long receiveWindow;
  protected long maxWindow;
  protected long lostBytes;
  private long updatedMillis;
  private boolean updatePending;

  protected FlowControlWindow(FlowChannel owner) {
    this.owner = owner;
  }

  public void onLoss(long lostSize) {
    // Losses add up; nothing here resets them.
    lostBytes += lostSize;
  }

  /** True once after each change of the window, until it has been asked for. */
  public boolean shouldUpdateWindow() {
    // Asking clears the flag, so a second call with no change in between returns false.
    boolean pending = updatePending;
    updatePending = false;
    return pending;
  }

  /** The bandwidth-delay product the window must cover: the window itself. */
  public long estimateBdp() {
    return receiveWindow;
  }

  protected void markUpdated(long nowMillis) {
    updatedMillis = nowMillis;
    // The time is kept only to be shown by toString.
    updatePending = true;
  }

  protected void log(String message) {
    // Logged at DEBUG, with the window's state appended.
    LOG.log(System.Logger.Level.DEBUG, message + ": " + this);
  }

  @Override
  public String toString() {
    return "window " + receiveWindow + " (initial " + initialWindow + ", max " + maxWindow + ", lost " + lostBytes
        + ", updated " + updatedMillis + ")";
  }
}

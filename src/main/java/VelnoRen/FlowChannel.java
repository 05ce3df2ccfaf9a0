package VelnoRen;

/** What a flow-control window belongs to: it sends the window updates. */
interface FlowChannel {
  /** Sends the current window; size -1 means the window as it stands. */
  void updateWindow(boolean blocked, long size);
}

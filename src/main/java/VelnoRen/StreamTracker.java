package VelnoRen;

/** Receives what a tracked stream carries. */
interface StreamTracker {
  void logMessage(String label, String message);

  /**
   * Only data from off for len bytes belongs to the message.
   */
  void logBytes(String label, byte[] data, int off, int len);
}

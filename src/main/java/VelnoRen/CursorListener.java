package VelnoRen;

/** Told when a cursor is closed. */
public interface CursorListener {
  /**
   * Takes no arguments, so a listener tells one cursor apart only by where it was set.
   */
  void closed();
}

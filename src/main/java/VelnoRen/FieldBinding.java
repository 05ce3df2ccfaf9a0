package VelnoRen;

/** A name bound by the operation rather than to a column of the table (Ultimate: known only to the operation). */
public class FieldBinding {
  public enum Kind {
    Ultimate
  }

  /**
   * The kind and index are not kept; the binding holds no state.
   */
  public FieldBinding(Kind kind, int index) {
  }
}

package VelnoRen;

/** A name bound by the operation rather than to a column of the table (Ultimate: known only to the operation). */
public class FieldBinding {
  public enum Kind {
    Ultimate
  }

  private final Kind kind;
  private final int index;

  public FieldBinding(Kind kind, int index) {
    this.kind = kind;
    this.index = index;
  }

  public Kind getKind() {
    return kind;
  }

  public int getIndex() {
    return index;
  }
}

package VelnoRen;

/** A bare {@code *}. */
public class AllColumns extends StarColumn {
  public AllColumns() {
    super(null);
  }
}

package VelnoRen;

/** A node that keeps the values between min and max, except the skipped ones. */
public class RangeNode extends TreeNode {
  Object min;
  Object max;
  SkipList skip;

  /**
   * A later call replaces all three together.
   */
  public void setRange(Object min, Object max, SkipList skip) {
    this.min = min;
    this.max = max;
    this.skip = skip;
  }
}

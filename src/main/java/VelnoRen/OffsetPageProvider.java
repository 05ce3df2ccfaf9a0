package VelnoRen;

/** A page provider that pages by row offset. */
public abstract class OffsetPageProvider implements PageProvider {
  protected int pageSize;
  protected int offset;

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  /** The offset a continuation token gives; start[0] is where it was read from. */
  public static int parseToken(String token, int[] start) {
    // start[0] is always 0: the whole token is the offset.
    start[0] = 0;
    return StringUtils.toInt(token, 0);
  }
}

package VelnoRen;

/** A DER element with one tag. decode reads it at an offset when the tag there is this one's. */
abstract class Asn1Object {
  protected int tag;
  boolean decoded;
  /** The offset just after the element being decoded. */
  protected int end;

  public abstract void encode(Asn1Writer writer);

  /** Returns the offset after the element, or offset itself (decoded false) when another tag is there. */
  public int decode(byte[] b, int offset) {
    decoded = false;
    // Only single-byte tags are compared; an offset past the end counts as another tag.
    if (offset >= b.length || (b[offset] & 0xff) != tag)
      return offset;
    int[] pos = {offset + 1};
    int len = Asn1Writer.readLength(b, pos);
    // end is an offset in b itself, which decodeContent reads up to.
    end = pos[0] + len;
    return decodeContent(b, pos[0]);
  }

  protected abstract int decodeContent(byte[] content, int offset);

  protected int finishDecoding(byte[] content, int pos) {
    decoded = true;
    // Returns end, not pos, so content left unread is skipped.
    return end;
  }
}

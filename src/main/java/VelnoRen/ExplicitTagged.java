package VelnoRen;

/** An explicitly tagged element: the tag wraps one inner element (none: empty content). */
class ExplicitTagged extends Asn1Object {
  Asn1Object inner;

  public ExplicitTagged(int tag) {
    this.tag = tag;
  }

  @Override
  public void encode(Asn1Writer writer) {
    // The inner element is encoded into its own writer first, so the tag wraps its complete bytes.
    Asn1Writer c = new Asn1Writer();
    if (inner != null)
      inner.encode(c);
    c.wrapWithTag(tag);
    writer.write(c.toByteArray());
  }

  /** Decodes this element with inner as what it must hold. */
  public int decodeInto(byte[] b, int offset, Asn1Object inner) {
    this.inner = inner;
    return decode(b, offset);
  }

  @Override
  protected int decodeContent(byte[] content, int offset) {
    int pos = inner.decode(content, offset);
    // If the inner element did not decode, its position is returned without finishing this
    // element.
    if (!inner.decoded)
      return pos;
    return finishDecoding(content, pos);
  }
}

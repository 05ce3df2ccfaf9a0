/*
 * Keeps a DER element of any type as its raw bytes, so encode writes it back exactly as it was
 * read.
 */
package VelnoRen;

import java.util.Arrays;

/** Any one DER element, kept as its encoding. */
class Element extends Asn1Object {
  byte[] encoded = SharedConstants.EMPTY_BYTES;

  @Override
  public void encode(Asn1Writer writer) {
    writer.write(encoded);
  }

  @Override
  public int decode(byte[] b, int offset) {
    tag = b[offset] & 0xff;
    int pos = super.decode(b, offset);
    // Copies from the tag byte up to the position the base decode returns, which is the whole
    // element.
    encoded = Arrays.copyOfRange(b, offset, pos);
    return pos;
  }

  @Override
  protected int decodeContent(byte[] content, int offset) {
    return finishDecoding(content, end);
  }
}

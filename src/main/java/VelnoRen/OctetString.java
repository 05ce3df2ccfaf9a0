package VelnoRen;

import java.util.Arrays;

class OctetString extends Asn1Object {
  byte[] value = SharedConstants.EMPTY_BYTES;

  public OctetString() {
    // 4 is the ASN.1 universal tag for OCTET STRING.
    tag = 4;
  }

  @Override
  public void encode(Asn1Writer writer) {
    // The bytes go into their own writer first, so the tag and length wrap only this value's
    // content.
    Asn1Writer c = new Asn1Writer();
    c.write(value);
    c.wrapWithTag(tag);
    writer.write(c.toByteArray());
  }

  @Override
  protected int decodeContent(byte[] content, int offset) {
    // Copies the bytes from offset up to end into a new array.
    value = Arrays.copyOfRange(content, offset, end);
    return finishDecoding(content, end);
  }
}

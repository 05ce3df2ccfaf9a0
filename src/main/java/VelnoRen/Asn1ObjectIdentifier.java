/*
 * Converts an ASN.1 OBJECT IDENTIFIER (tag 6) between dotted text and base-128 arcs, merging the
 * first two dotted numbers into one arc as first*40+second.
 */
package VelnoRen;

import java.math.BigInteger;

/** An OBJECT IDENTIFIER, its value in dotted form. */
class Asn1ObjectIdentifier extends Asn1Object {
  String value = "";

  public Asn1ObjectIdentifier() {
    tag = 6;
  }

  @Override
  public void encode(Asn1Writer writer) {
    String[] parts = value.split("\\.");
    Asn1Writer c = new Asn1Writer();
    // For 1.2.840 the arcs written are 42 and 840; value must have at least two parts.
    writeArc(c, new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1])));
    for (int i = 2; i < parts.length; i++)
      writeArc(c, new BigInteger(parts[i]));
    c.wrapWithTag(tag);
    writer.write(c.toByteArray());
  }

  private static void writeArc(Asn1Writer w, BigInteger arc) {
    // Each arc goes out in 7-bit groups, high group first, with bit 0x80 on every byte but the
    // last; 840 becomes 0x86 0x48, and 0 still takes one byte.
    int groups = Math.max(1, (arc.bitLength() + 6) / 7);
    for (int i = groups - 1; i >= 0; i--)
      w.write(arc.shiftRight(7 * i).intValue() & 0x7f | (i > 0 ? 0x80 : 0));
  }

  @Override
  protected int decodeContent(byte[] content, int offset) {
    StringBuilder s = new StringBuilder();
    BigInteger arc = BigInteger.ZERO;
    for (int i = offset; i < end; i++) {
      arc = arc.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7f));
      if ((content[i] & 0x80) == 0) {
        if (s.length() == 0) {
          // The merged first arc splits back: below 80 the first number is arc/40, at 80 or more
          // it is 2 and the rest goes to the second, so 42 gives 1.2.
          int first = arc.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : arc.intValue() / 40;
          s.append(first).append('.').append(arc.subtract(BigInteger.valueOf(40L * first)));
        } else {
          s.append('.').append(arc);
        }
        arc = BigInteger.ZERO;
      }
    }
    value = s.toString();
    return finishDecoding(content, end);
  }
}

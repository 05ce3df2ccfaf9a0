/*
 * Encodes by writing the subclass's TLV output as one byte array, and decodes by creating and
 * reading elements one after another until the position reaches end.
 */
package VelnoRen;

import java.util.Vector;

/** A SET or SEQUENCE of elements that createElement makes when decoding. */
abstract class SetBase extends Asn1Object {
  protected Vector elements = new Vector();

  public abstract void encode(TlvWriter writer) throws CodecException;

  @Override
  public void encode(Asn1Writer writer) {
    TlvWriter w = new TlvWriter();
    encode(w);
    writer.write(w.toByteArray());
  }

  protected abstract Element createElement();

  @Override
  protected int decodeContent(byte[] content, int offset) {
    // Clearing first makes a repeated decode replace the earlier elements rather than add to them.
    elements.clear();
    int pos = offset;
    while (pos < end) {
      Element e = createElement();
      pos = e.decode(content, pos);
      elements.add(e);
    }
    return finishDecoding(content, pos);
  }
}

/*
 * Offers the inherited wrapWithTag step as a public writeTag call.
 */
package VelnoRen;

class TlvWriter extends Asn1Writer {
  public void writeTag(int tag) {
    wrapWithTag(tag);
  }
}

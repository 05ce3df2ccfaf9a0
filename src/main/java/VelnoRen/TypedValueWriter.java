/*
 * ValueEncoder whose constructor adds an encoded number through writeEncoded and sets tag 192;
 * each write method adds one value with kind 0, 1 or 2.
 */
package VelnoRen;

class TypedValueWriter extends ValueEncoder {
  public TypedValueWriter() {
    writeEncoded(encodeNumber(65L));
    setTag(192);
  }

  public void writeText(String text) {
    addValue(encodeText(text), 0);
  }

  public void writeBytes(byte[] value) {
    addValue(encodeBytes(value), 1);
  }

  public void writeEncoded(String text) {
    addValue(encodeString(text), 2);
  }
}

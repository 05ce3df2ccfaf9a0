package VelnoRen;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a tagged list of values: the tag byte, then for each value its kind, a varint length
 * and its bytes. Text is UTF-8; pre-encoded strings keep one byte a character.
 */
class ValueEncoder {
  private int tag;
  private final ByteArrayOutputStream values = new ByteArrayOutputStream();

  public String encodeNumber(long n) {
    return Long.toString(n);
  }

  public void setTag(int tag) {
    this.tag = tag;
  }

  public byte[] encodeText(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  public byte[] encodeBytes(byte[] value) {
    // A copy, so later changes to the caller's array do not alter it.
    return value.clone();
  }

  public byte[] encodeString(String text) {
    // One byte per character; characters above U+00FF become '?'.
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }

  public void addValue(byte[] value, int kind) {
    ByteStream s = new ByteStream();
    // Kind, then length, then the bytes. The length counts bytes, not characters.
    s.writeVarint(kind);
    s.writeVarint(value.length);
    s.write(value);
    values.writeBytes(s.toByteArray());
  }
}

package VelnoRen;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Reads or writes a block of bytes. Two length forms: a length is 4 bytes big-endian, a varint
 * is 7 bits a byte, low group first, the high bit set on all bytes but the last.
 */
class ByteStream {
  private byte[] data;
  private int pos;
  private int limit;
  /**
   * Writes go to out, apart from data; the no-argument form only writes.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public ByteStream(byte[] data, int off, int len) {
    this.data = data;
    this.pos = off;
    this.limit = off + len;
  }

  public ByteStream(byte[] data) {
    this(data, 0, data.length);
  }

  public ByteStream() {
  }

  /** The read position within the whole array. */
  public int position() {
    return pos;
  }

  public int remaining() {
    return limit - pos;
  }

  public byte[] readBytes(int len) {
    // A negative or too-long length throws before pos moves.
    if (len < 0 || len > remaining())
      throw new CodecException(221, "Not enough data: " + len + " bytes wanted, " + remaining() + " left.");
    pos += len;
    return Arrays.copyOfRange(data, pos - len, pos);
  }

  public int readLength() {
    byte[] b = readBytes(4);
    return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
  }

  public int readVarint() {
    int v = 0;
    for (int shift = 0;; shift += 7) {
      int b = readBytes(1)[0];
      // For example, 0xAC 0x02 gives 44 + (2 << 7) = 300.
      v |= (b & 0x7f) << shift;
      if ((b & 0x80) == 0)
        return v;
    }
  }

  public void write(byte[] b) {
    out.write(b, 0, b.length);
  }

  public void writeLength(int len) {
    byte[] b = new byte[4];
    // Writes the low 4 bytes, big-endian, as readLength reads them.
    ByteUtil.putLong(len, b, 0, 4);
    write(b);
  }

  public void writeVarint(int v) {
    // The unsigned shift ends a negative value after five bytes.
    while ((v & ~0x7f) != 0) {
      out.write(v & 0x7f | 0x80);
      v >>>= 7;
    }
    out.write(v);
  }

  public int size() {
    return out.size();
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}

/*
 * Works in one of two modes, chosen by the constructor. The three-argument form reads big-endian
 * fields from data between off and off+len, moving pos forward. The empty form appends fields to
 * an in-memory stream, which toByteArray returns.
 */
package VelnoRen;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Reads big-endian TLS fields from a byte range, or writes them. */
class TlsBuffer {
  private byte[] data;
  private int start;
  private int pos;
  private int limit;
  private ByteArrayOutputStream out;

  public TlsBuffer(byte[] data, int off, int len) {
    this.data = data;
    this.start = this.pos = off;
    this.limit = off + len;
  }

  public TlsBuffer() {
    out = new ByteArrayOutputStream();
  }

  public byte readByte() {
    if (pos >= limit)
      throw new ArrayIndexOutOfBoundsException("TLS data ends at " + (limit - start));
    return data[pos++];
  }

  /**
   * The first byte read is the high one, so bytes 0x01, 0x02 give 258.
   */
  public int readUInt16() {
    return (readByte() & 0xff) << 8 | (readByte() & 0xff);
  }

  public byte[] readBytes(int len) {
    if (len < 0 || pos + len > limit)
      throw new ArrayIndexOutOfBoundsException("TLS data ends at " + (limit - start));
    pos += len;
    return Arrays.copyOfRange(data, pos - len, pos);
  }

  public int remaining() {
    return limit - pos;
  }

  /** Bytes read so far. */
  public int getPosition() {
    return pos - start;
  }

  public void writeByte(byte b) {
    out.write(b);
  }

  public void writeUInt8(int v) {
    out.write(v);
  }

  /**
   * write(int) keeps only the low 8 bits, so 0x0102 is written as 0x01 and then 0x02.
   */
  public void writeUInt16(int v) {
    out.write(v >>> 8);
    out.write(v);
  }

  public void writeBytes(byte[] b) {
    out.write(b, 0, b.length);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}

package VelnoRen;

import java.util.Arrays;

/** The bytes of a datagram, read or written at one position; limit is the end of the data. */
class PacketBuffer {
  byte[] data;
  int pos;
  int limit;

  public PacketBuffer() {
    // Starts small. writeBytes grows it as needed.
    data = new byte[64];
  }

  public PacketBuffer(byte[] data) {
    this.data = data;
    this.limit = data.length;
  }

  public int position() {
    return pos;
  }

  /** Where the next read starts. */
  public int readByte() {
    if (pos >= limit)
      throw new PacketException("Packet data ends at " + limit);
    // The byte is returned sign-extended, so callers mask it with 0xff.
    return data[pos++];
  }

  public byte[] readBytes(int len) {
    if (len < 0 || pos + len > limit)
      throw new PacketException("Packet data ends at " + limit);
    pos += len;
    return Arrays.copyOfRange(data, pos - len, pos);
  }

  public void writeByte(int b) {
    writeBytes(new byte[] {(byte) b});
  }

  public void writeBytes(byte[] b) {
    if (pos + b.length > data.length)
      data = Arrays.copyOf(data, Math.max(2 * data.length, pos + b.length));
    System.arraycopy(b, 0, data, pos, b.length);
    pos += b.length;
    // Writing back over earlier bytes never moves the limit down.
    limit = Math.max(limit, pos);
  }
}

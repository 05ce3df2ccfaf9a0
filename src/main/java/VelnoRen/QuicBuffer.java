/*
 * Reads and writes integers whose first byte's top two bits give the total length (1, 2, 4 or 8
 * bytes). The remaining bits, together with the following bytes, hold the value.
 */
package VelnoRen;

/** A PacketBuffer for frames, whose integers are QUIC variable-length integers (RFC 9000, 16). */
class QuicBuffer extends PacketBuffer {
  public QuicBuffer() {
  }

  public QuicBuffer(byte[] data) {
    super(data);
  }

  public long readVarInt() {
    int first = readByte() & 0xff;
    long v = first & 0x3f;
    // The prefix n gives 2^n - 1 further bytes: the bytes 0x41 0x02 give 1, shifted and joined
    // with 2, which is 258.
    for (int n = (1 << (first >>> 6)) - 1; n > 0; n--)
      v = (v << 8) | (readByte() & 0xff);
    return v;
  }

  public void writeInt(int v) {
    writeLong(v);
  }

  public void writeLong(long v) {
    // Picks the shortest size whose free bits hold v: 63 takes one byte, 64 takes two.
    int n = v < 0x40 ? 0 : v < 0x4000 ? 1 : v < 0x40000000 ? 2 : 3;
    byte[] b = new byte[1 << n];
    ByteUtil.putLong(v, b, 0, b.length);
    // Sets the top two bits of the first byte to the size code.
    b[0] |= (byte) (n << 6);
    writeBytes(b);
  }
}

/*
 * CRYPTO frame of type 6 carrying bytes at a stream offset, read from and written to a QuicBuffer.
 */
package VelnoRen;

class CryptoFrame extends QuicFrame {
  public long offset;

  public byte[] data;

  public CryptoFrame() {
    frameType = 6;
  }

  public CryptoFrame(long offset, byte[] data) {
    frameType = 6;
    this.offset = offset;
    this.data = data;
  }

  @Override
  public void read(QuicBuffer buffer) {
    this.offset = buffer.readVarInt();
    // The length is a variable-length integer read after the offset and cast to int to size the
    // byte read.
    this.data = buffer.readBytes((int)buffer.readVarInt());
  }

  @Override
  public void write(QuicBuffer buffer) {
    buffer.writeInt(6);
    buffer.writeLong(this.offset);
    buffer.writeLong(this.data.length);
    buffer.writeBytes(this.data);
  }

  @Override
  public String toString() {
    return "CRYPTO: (Offset: " + this.offset + ", Length: " + this.data.length + ")";
  }
}

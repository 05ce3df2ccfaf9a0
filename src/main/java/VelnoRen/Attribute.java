package VelnoRen;

/** The attribute bytes that follow a value, written with a varint length. */
class Attribute {
  byte[] value = SharedConstants.EMPTY_BYTES;

  public void decode(ByteStream in) {
    // Reads a varint length, then that many bytes, the same form encode writes.
    value = in.readBytes(in.readVarint());
  }

  public byte[] encode() {
    ByteStream out = new ByteStream();
    out.writeVarint(value.length);
    out.write(value);
    return out.toByteArray();
  }
}

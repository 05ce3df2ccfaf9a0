package VelnoRen;

/** One TLS extension: its type and data. */
class Extension {
  final int type;
  final byte[] data;

  Extension(int type, byte[] data) {
    this.type = type;
    this.data = data;
  }

  /**
   * The data as a list of 16-bit values: one value when the data is 2 bytes (as a server sends
   * supported_versions), else a one-byte length then the values.
   */
  public int[] getValues() {
    // Example: data {3,4} gives one value 0x0304; data {4,0,1,0,2} skips the length byte and gives
    // 1 and 2.
    TlsBuffer r = data.length == 2 ? new TlsBuffer(data, 0, 2) : new TlsBuffer(data, 1, data.length - 1);
    // The length byte is not checked, and an odd trailing byte is ignored.
    int[] values = new int[r.remaining() / 2];
    for (int i = 0; i < values.length; i++)
      values[i] = r.readUInt16();
    return values;
  }
}

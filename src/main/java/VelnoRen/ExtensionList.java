/*
 * Reads a TLS extensions block into Extension objects and writes the same layout back; read
 * replaces whatever the list held, and find looks extensions up by type.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/** TLS extensions: a 16-bit total length, then type, 16-bit length and data for each. */
class ExtensionList {
  private final List<Extension> list = new ArrayList<>();

  public void read(TlsBuffer in) {
    list.clear();
    // The block is copied out whole first, so the loop below stops at the block's end and never
    // reads into the bytes that follow it.
    byte[] block = in.readBytes(in.readUInt16());
    TlsBuffer r = new TlsBuffer(block, 0, block.length);
    while (r.remaining() > 0) {
      int type = r.readUInt16();
      list.add(new Extension(type, r.readBytes(r.readUInt16())));
    }
  }

  /** Nothing when there are no extensions. */
  public byte[] encode() {
    // An empty list yields no bytes at all, not even a zero length field.
    if (list.isEmpty())
      return SharedConstants.EMPTY_BYTES;
    TlsBuffer body = new TlsBuffer();
    for (Extension e : list) {
      body.writeUInt16(e.type);
      body.writeUInt16(e.data.length);
      body.writeBytes(e.data);
    }
    byte[] b = body.toByteArray();
    TlsBuffer w = new TlsBuffer();
    w.writeUInt16(b.length);
    w.writeBytes(b);
    return w.toByteArray();
  }

  public Extension find(int type) {
    // With duplicate types, the one read first is returned.
    for (Extension e : list)
      if (e.type == type)
        return e;
    return null;
  }
}

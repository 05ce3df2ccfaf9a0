package VelnoRen;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * A QUIC packet. Its payload (the frames, in plain text) is sealed with AES-GCM after a 4-byte
 * packet number, and the low 5 bits of the first byte and the packet number are masked (RFC 9001, 5).
 */
abstract class Packet {
  protected int firstByte;
  protected int length;
  protected long packetNumber;
  public byte[] payload = SharedConstants.EMPTY_BYTES;

  public abstract int getType();

  public abstract void write(PacketBuffer buffer, KeyManager keys);

  public abstract void read(PacketBuffer buffer, KeyManager keys);

  /** Writes the packet number and the sealed payload after the header that starts at start. */
  protected void protect(PacketBuffer buffer, int start, PacketKeys keys) {
    // The low two bits give the packet number length minus one. A value of 3 declares the 4-byte
    // number written below.
    buffer.data[start] |= 3;
    int pnOffset = buffer.position();
    byte[] pn = new byte[4];
    ByteUtil.putLong(packetNumber, pn, 0, 4);
    buffer.writeBytes(pn);
    // The AAD is the header through the packet number, still unmasked. Sealing must therefore come
    // before the masking below.
    buffer.writeBytes(keys.seal(packetNumber, Arrays.copyOfRange(buffer.data, start, pnOffset + 4), payload));
    // The sample starts 4 bytes after the packet number, so it lies inside the sealed payload.
    byte[] mask = keys.headerMask(buffer.data, pnOffset + 4);
    buffer.data[start] ^= mask[0] & 0x1f;
    for (int i = 0; i < 4; i++)
      buffer.data[pnOffset + i] ^= mask[1 + i];
  }

  /** Unmasks the first byte and the packet number (at the read position) and reads the number. */
  protected void unprotectHeader(PacketBuffer buffer, int mark, PacketKeys keys) {
    int pnOffset = buffer.position();
    // The sample is taken as if the number were 4 bytes long, whatever its real length, so both
    // sides find the same sample.
    byte[] mask = keys.headerMask(buffer.data, pnOffset + 4);
    buffer.data[mark] ^= mask[0] & 0x1f;
    firstByte = buffer.data[mark] & 0xff;
    packetNumber = 0;
    // The length bits can be read only after the first byte is unmasked. The loop reads (firstByte
    // & 3) + 1 bytes.
    for (int i = 0; i <= (firstByte & 3); i++) {
      buffer.data[pnOffset + i] ^= mask[1 + i];
      packetNumber = (packetNumber << 8) | (buffer.readByte() & 0xff);
    }
  }

  /** Opens the rest of the buffer into payload; the header runs from mark to the read position. */
  protected void decryptPayload(PacketBuffer buffer, int mark, int pnOffset, PacketKeys keys)
      throws GeneralSecurityException {
    // unprotectHeader unmasked these bytes in place, so the AAD matches what protect sealed.
    byte[] header = Arrays.copyOfRange(buffer.data, mark, buffer.position());
    payload = keys.open(packetNumber, header, buffer.data, buffer.position(), buffer.limit - buffer.position());
    // The payload runs to the end of the data, so the whole buffer is consumed.
    buffer.pos = buffer.limit;
  }

  protected void appendDetails(StringBuilder sb) {
    sb.append(" Len(").append(length).append(") Payload(").append(payload.length).append(")");
  }
}

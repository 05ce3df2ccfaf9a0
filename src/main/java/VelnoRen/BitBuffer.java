package VelnoRen;

import java.io.IOException;
import java.io.InputStream;

/** Reads codes of up to 16 bits, low bit first, from bytes filled in from a stream. */
class BitBuffer {
  private final byte[] buf = new byte[8192];
  private int end;
  /** Read position, in bits from the start of buf. */
  private int bitPos;
  /** Bits read since the last alignTo. */
  private int groupBits;

  public int bitsAvailable() {
    return end * 8 - bitPos;
  }

  public boolean needsBytes(int bits) {
    return bitsAvailable() < bits;
  }

  /**
   * Skips to the end of the current group of 8 codes of codeBits bits, as the compressor writes
   * codes in such groups and starts a new one when the code width changes or on a clear code.
   */
  public void alignTo(int codeBits) {
    // With 9-bit codes a group is 72 bits. After 30 bits read, rest is 30, so 42 bits are skipped.
    int rest = groupBits % (codeBits * 8);
    if (rest != 0)
      bitPos += codeBits * 8 - rest;
    groupBits = 0;
  }

  /** Drops the bytes already read. */
  public void compact() {
    // Only whole bytes go; the bit offset within the first kept byte stays.
    int drop = Math.min(bitPos >> 3, end);
    System.arraycopy(buf, drop, buf, 0, end - drop);
    end -= drop;
    bitPos -= drop * 8;
  }

  /** Reads more bytes; returns how many (0 at the end of the stream). */
  public int fill(InputStream in) throws IOException {
    compact();
    // readNBytes blocks until the buffer is full or the stream ends.
    int n = in.readNBytes(buf, end, buf.length - end);
    end += n;
    return n;
  }

  /**
   * No bound check here, so callers test needsBytes first.
   */
  public int readBits(int n) {
    int v = 0;
    for (int i = 0; i < n; i++, bitPos++)
      v |= ((buf[bitPos >> 3] >> (bitPos & 7)) & 1) << i;
    groupBits += n;
    return v;
  }
}

package VelnoRen;

import java.util.Arrays;

class ByteUtil {
  public static byte[] copy(byte[] src, int off, int len) {
    return Arrays.copyOfRange(src, off, off + len);
  }

  /** Writes the low nbytes of v big-endian at dst[off]. */
  public static void putLong(long v, byte[] dst, int off, int nbytes) {
    // Higher bytes are dropped: putLong(0x1234, b, 0, 1) writes 0x34.
    for (int i = nbytes - 1; i >= 0; i--, v >>>= 8) {
      dst[off + i] = (byte) v;
    }
  }

  public static boolean areEqual(byte[] a, byte[] b) {
    // Two nulls count as equal.
    return Arrays.equals(a, b);
  }
}

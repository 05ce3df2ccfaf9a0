package VelnoRen;

import java.io.ByteArrayOutputStream;

/** Collects DER encodings; wrapWithTag turns what was written into the content of one element. */
class Asn1Writer extends ByteArrayOutputStream {
  @Override
  public void write(byte[] b) {
    write(b, 0, b.length);
  }

  public void wrapWithTag(int tag) {
    byte[] body = toByteArray();
    reset();
    write(tag);
    int len = body.length;
    // Short form below 128; otherwise 0x80 plus the count of length bytes, big-endian. For
    // example, 300 gives 0x82 0x01 0x2C.
    if (len < 128) {
      write(len);
    } else {
      int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
      write(0x80 | n);
      for (int i = n - 1; i >= 0; i--)
        write(len >>> (8 * i));
    }
    write(body);
  }

  /** Reads a DER length at pos[0] and moves pos[0] past it. */
  static int readLength(byte[] b, int[] pos) {
    int len = b[pos[0]++] & 0xff;
    // In the long form, the low 7 bits say how many length bytes follow.
    if (len < 128)
      return len;
    int v = 0;
    for (int n = len & 0x7f; n > 0; n--)
      v = (v << 8) | (b[pos[0]++] & 0xff);
    return v;
  }
}

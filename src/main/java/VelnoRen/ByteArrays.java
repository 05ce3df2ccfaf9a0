package VelnoRen;

class ByteArrays {
  /** A copy of the array, or null for null. */
  public static byte[] copyOrNull(byte[] b) {
    // Cloning a byte array copies every byte.
    return b == null ? null : b.clone();
  }
}

/*
 * A view of part of a byte array: the array is shared, not copied, and wrap checks no bounds.
 */
package VelnoRen;

/** A slice of a byte array. */
class ByteChunk {
  final byte[] data;
  final int off;
  final int len;

  private ByteChunk(byte[] data, int off, int len) {
    this.data = data;
    this.off = off;
    this.len = len;
  }

  public static ByteChunk wrap(byte[] data, int off, int len) {
    return new ByteChunk(data, off, len);
  }
}

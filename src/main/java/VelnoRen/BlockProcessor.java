package VelnoRen;

import java.io.ByteArrayOutputStream;

/**
 * Collects the chunks of a block and hands the finished block to the callback. No key or cipher is
 * given to it, so a block goes out as it came in.
 */
class BlockProcessor {
  private final ProcessorCallback callback;
  private final Object lock;
  private final ByteArrayOutputStream block = new ByteArrayOutputStream();
  private int keyLength;

  public BlockProcessor(ProcessorCallback callback, Object lock) {
    this.callback = callback;
    this.lock = lock;
  }

  public void setKeyLength(int keyLength) {
    this.keyLength = keyLength;
  }

  public void update(ByteChunk chunk) {
    synchronized (lock) {
      block.write(chunk.data, chunk.off, chunk.len);
      // The callback gets a copy, not a view of chunk.data.
      callback.onInput(java.util.Arrays.copyOfRange(chunk.data, chunk.off, chunk.off + chunk.len));
    }
  }

  public void finishBlock() {
    synchronized (lock) {
      byte[] out = block.toByteArray();
      // Reset before the callback, so the next block starts empty.
      block.reset();
      callback.onOutput(out);
    }
  }
}

/*
 * Sits between callers and an output stream: writes collect in a buffer, and `flushBuffer` hands
 * the filled part to a `BlockProcessor` built in the constructor with this object as its callback.
 * The processor's results therefore reach the underlying stream through `onOutput`. `flush` and
 * `close` are the only public calls that push buffered bytes on, and `close` closes the underlying
 * stream even when flushing fails.
 */
package VelnoRen;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

// Buffers written bytes in 64 KB blocks and passes each block through the processor;
// processed output comes back through onOutput and is written to the underlying stream.
class BufferedEncryptingStream extends OutputStream implements ProcessorCallback
{
    private OutputStream out;
    private byte[] buffer;
    private BlockProcessor processor;
    private int count;
    
    public BufferedEncryptingStream(final OutputStream out, final int keyLength) {
        this.out = null;
        this.buffer = new byte[65536];
        this.processor = null;
        this.count = 0;
        this.out = out;
        (this.processor = new BlockProcessor(this, new Object())).setKeyLength(keyLength);
    }
    
    @Override
    public void write(final int b) throws IOException {
        // A full buffer is handed on only when the next byte arrives, not as soon as it fills.
        if (this.count >= this.buffer.length) {
            this.flushBuffer();
        }
        this.buffer[this.count++] = (byte)b;
    }
    
    @Override
    public void write(final byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }
    
    @Override
    public void write(final byte[] b, int off, final int len) throws IOException {
        int written;
        for (int i = 0; i < len; i += written) {
            if (this.count >= this.buffer.length) {
                this.flushBuffer();
            }
            // Copies as much as fits: with count 65000 and len 1000, 536 bytes fill the buffer,
            // then the next pass flushes and copies the remaining 464.
            written = Math.min(this.buffer.length - this.count, len - i);
            System.arraycopy(b, off, this.buffer, this.count, written);
            this.count += written;
            off += written;
        }
    }
    
    private void flushBuffer() throws IOException {
        this.processor.update(ByteChunk.wrap(this.buffer, 0, this.count));
        // Every flush ends a processor block, including when count is 0.
        this.processor.finishBlock();
        this.count = 0;
    }
    
    @Override
    public void flush() throws IOException {
        this.flushBuffer();
        this.out.flush();
    }
    
    @Override
    public void close() throws IOException {
        try {
            this.flush();
        }
        finally {
            this.out.close();
        }
    }
    
    @Override
    public void onInput(final byte[] b) {
    }
    
    @Override
    public void onOutput(final byte[] b) {
        try {
            this.out.write(b, 0, b.length);
        }
        catch (IOException ex) {
            // The callback signature allows no checked exception, so a failed write surfaces as
            // `UncheckedIOException` from inside the processor calls.
            throw new UncheckedIOException(ex);
        }
    }
    
    @Override
    public void onStatus(final int bytes, final String password) {
    }
}

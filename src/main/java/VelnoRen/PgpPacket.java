package VelnoRen;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the OpenPGP packets. A packet reads its body (length bytes) from an input, its fixed
 * fields first (readBody) and, with dynamic input, its content in parts (readContent); it writes
 * its fixed fields (writeBody) and then its content, at once or, with dynamic output, buffered
 * until finish(). The packet header itself is framed by the caller.
 */
public abstract class PgpPacket {
    private int tag;
    protected PacketInfo info = new PacketInfo();
    protected byte[] dataBuffer = new byte[0];
    protected int dataOffset;
    protected int dataLength;

    private InputStream input;
    private long remaining;
    private boolean dynamicInput;
    private boolean bodyPending;
    private PacketOutput output;
    private boolean dynamicOutput;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int getPacketKind() {
        return 0;
    }

    /** Reads the fixed fields of the body, once, if an input was set. */
    public void prepare() throws CryptoException {
        if (bodyPending) {
            // Cleared first, so readBody runs at most once, even if it throws.
            bodyPending = false;
            readBody();
        }
    }

    protected void writeBody(PacketOutput out) throws CryptoException {
    }

    protected void readBody() throws CryptoException {
    }

    protected void readContent() throws CryptoException {
        dataOffset = 0;
        // -1 takes everything left of the body.
        dataBuffer = readBytes(-1);
        dataLength = dataBuffer.length;
    }

    protected void writeContent() throws CryptoException {
        writeData(dataBuffer, dataLength);
    }

    protected void finishContent() throws CryptoException {
        writeData(dataBuffer, dataLength);
        // Reset after writing, so a second finish writes nothing more.
        dataLength = 0;
    }

    @Override
    public String toString() {
        info.clear();
        // Built fresh from the cleared text on every call.
        info.append("Tag: ").append(tag);
        return info.asString();
    }

    protected boolean isDynamicInput() {
        return dynamicInput;
    }

    protected boolean isDynamicOutput() {
        return dynamicOutput;
    }

    protected long remainingLength() {
        return remaining;
    }

    /**
     * True while body bytes remain unread.
     */
    protected boolean hasMoreParts() {
        return remaining > 0;
    }

    /** Reads up to len body bytes into b; returns the count, 0 at the end of the body. */
    protected int readData(byte[] b, int len) throws CryptoException {
        try {
            // Never reads past the body. Returns 0 once remaining is 0.
            int n = input.readNBytes(b, 0, (int) Math.min(len, remaining));
            remaining -= n;
            return n;
        } catch (IOException e) {
            throw new CryptoException(e, 110, e.getMessage());
        }
    }

    /** Reads len body bytes, or with -1 the rest of the body. */
    protected byte[] readBytes(int len) throws CryptoException {
        // -1 sizes the array to the bytes left in the body.
        byte[] b = new byte[len < 0 ? (int) remaining : len];
        // A short read means the stream ended before the body did.
        if (readData(b, b.length) < b.length)
            throw new CryptoException(111, "Unexpected end of packet.");
        return b;
    }

    /** A big-endian number of nbytes bytes. */
    protected int readNumber(int nbytes) throws CryptoException {
        // Big-endian. For example, bytes 01 02 give 258.
        int v = 0;
        for (byte b : readBytes(nbytes))
            v = (v << 8) | (b & 0xff);
        return v;
    }

    protected void writeNumber(PacketOutput out, int value, int nbytes) throws CryptoException {
        byte[] b = new byte[nbytes];
        ByteUtil.putLong(value, b, 0, nbytes);
        out.write(b, nbytes);
    }

    protected void writeData(byte[] b, int len) throws CryptoException {
        output.write(b, len);
    }
}

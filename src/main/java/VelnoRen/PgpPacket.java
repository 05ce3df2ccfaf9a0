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

    /** The packet's body is the next length bytes of in; its fixed fields are read on prepare(). */
    public void setInput(InputStream in, long length, boolean dynamic) {
        input = in;
        remaining = length;
        dynamicInput = dynamic;
        bodyPending = true;
    }

    /** Reads the fixed fields of the body, once, if an input was set. */
    public void prepare() throws CryptoException {
        if (bodyPending) {
            bodyPending = false;
            readBody();
        }
    }

    /** Reads content (with dynamic input); returns -1 at its end. */
    public int read(byte[] b, int off, int len) throws CryptoException {
        prepare();
        if (dataLength == 0 && remaining > 0)
            readContent();
        if (dataLength == 0)
            return -1;
        int n = Math.min(len, dataLength);
        System.arraycopy(dataBuffer, dataOffset, b, off, n);
        dataOffset += n;
        dataLength -= n;
        return n;
    }

    /** Writes the fixed fields to out, then the content unless it comes later (dynamic). */
    public void write(PacketOutput out, boolean dynamic) throws CryptoException {
        output = out;
        dynamicOutput = dynamic;
        writeBody(out);
        if (!dynamic)
            writeContent();
    }

    /** Adds content for a dynamic output. */
    public void write(byte[] b, int len) {
        if (dataLength + len > dataBuffer.length)
            dataBuffer = java.util.Arrays.copyOf(dataBuffer, Math.max(dataLength + len, 2 * dataBuffer.length));
        System.arraycopy(b, 0, dataBuffer, dataLength, len);
        dataLength += len;
    }

    public void finish() throws CryptoException {
        finishContent();
    }

    protected void writeBody(PacketOutput out) throws CryptoException {
    }

    protected void readBody() throws CryptoException {
    }

    protected void readContent() throws CryptoException {
        dataOffset = 0;
        dataBuffer = readBytes(-1);
        dataLength = dataBuffer.length;
    }

    protected void writeContent() throws CryptoException {
        writeData(dataBuffer, dataLength);
    }

    protected void finishContent() throws CryptoException {
        writeData(dataBuffer, dataLength);
        dataLength = 0;
    }

    @Override
    public String toString() {
        info.clear();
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

    protected boolean hasMoreParts() {
        return remaining > 0;
    }

    /** Reads up to len body bytes into b; returns the count, 0 at the end of the body. */
    protected int readData(byte[] b, int len) throws CryptoException {
        try {
            int n = input.readNBytes(b, 0, (int) Math.min(len, remaining));
            remaining -= n;
            return n;
        } catch (IOException e) {
            throw new CryptoException(e, 110, e.getMessage());
        }
    }

    /** Reads len body bytes, or with -1 the rest of the body. */
    protected byte[] readBytes(int len) throws CryptoException {
        byte[] b = new byte[len < 0 ? (int) remaining : len];
        if (readData(b, b.length) < b.length)
            throw new CryptoException(111, "Unexpected end of packet.");
        return b;
    }

    /** A big-endian number of nbytes bytes. */
    protected int readNumber(int nbytes) throws CryptoException {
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

/*
 * Reads and writes a version 1 AEAD encrypted data packet header and runs its body through a
 * per-chunk AEAD cipher, checking a closing tag at the end of the stream. readBody parses the
 * cipher, AEAD algorithm, chunk size exponent and IV. setSessionKey then sizes chunkOut and stores
 * the key, and readContent or finishContent pushes bytes through cryptBuffer. cryptBuffer,
 * buildNonce, buildAssociatedData and computeFinalTag share chunkIndex, chunkPos and bytesWritten
 * across calls, so one chunk may span several reads. Each chunk gets a fresh cipher whose nonce
 * and associated data are derived from chunkIndex.
 */
package VelnoRen;

/**
 * AEAD encrypted data packet.
 */
public class AeadEncryptedDataPacket extends PgpPacket {
    private byte cipherAlg;
    private byte aeadAlg;
    /**
     * The chunk holds 1 << (chunkSizeExp + 6) bytes of data, and this value is also written into
     * the associated data of every chunk.
     */
    private int chunkSizeExp;
    private byte[] iv;
    /**
     * Holds whatever follows the IV in a non-dynamic body. It is null for dynamic input, and
     * writeBody requires it unless output is dynamic.
     */
    private byte[] tag;
    /**
     * Set by setSessionKey. finishContent only runs data through cryptBuffer when this is true,
     * and otherwise writes an empty body.
     */
    private boolean keySet;

    /**
     * Staging area for readContent, twice the 131072-byte read size. It is emptied after every
     * cryptBuffer call, because unfinished chunk bytes live on in chunkOut.
     */
    private byte[] chunkBuffer = new byte[262144];
    private int bufferedLen;
    
    /**
     * One chunk plus its tag. chunkPos counts how much of it is filled, and that count survives
     * between cryptBuffer calls.
     */
    private byte[] chunkOut;
    private int chunkPos;
    /**
     * Running total of all processChunk output lengths. computeFinalTag appends it to the
     * associated data of the closing tag.
     */
    private long bytesWritten;
    /**
     * Chunk counter mixed into both the nonce and the associated data. It advances only after a
     * chunk is actually processed.
     */
    private long chunkIndex;
    
    private byte[] sessionKey;
    private AeadCipher cipherState;

    public AeadEncryptedDataPacket() {
        setTag(20);
            
        cipherAlg = 9;
        aeadAlg = 2; 
        chunkSizeExp = 6;
        chunkIndex = 0L;
        bufferedLen = 0;
        chunkPos = 0;
        bytesWritten = 0;
    }

    /**
     * The whole session key is kept. chunkOut holds one chunk plus its tag:
     * exponent 6 gives 1 << 12 = 4096 bytes plus the tag length.
     */
    public void setSessionKey(byte key[], int algorithm)
            throws CryptoException {

        prepare();
        keySet = true;
        
        // Since + binds tighter than <<, this is 1 << (chunkSizeExp + 6). It uses the exponent and
        // AEAD algorithm current at this call, so the header must already be parsed; with the
        // defaults and a 16-byte tag the buffer is 4112 bytes.
        chunkOut = new byte[(1 << chunkSizeExp + 6) + PgpUtil.aeadTagLength(aeadAlg)];
        chunkPos = 0;
        bytesWritten = 0;
        
        sessionKey = ByteUtil.copy(key, 0, key.length);
    }

    @Override
    protected void writeBody(PacketOutput out) throws CryptoException {
        // The IV is always required. A tag is required only when the body is written in one piece
        // rather than as dynamic output.
        if (iv == null || (!isDynamicOutput() && tag == null))
            throw new CryptoException(113, PgpUtil.errorMessage(113));
        // Header fields go out one byte each in the order readBody expects: version 1, cipher,
        // AEAD algorithm and chunk exponent, then the IV and any tag.
        writeNumber(out, 1, 1);
        writeNumber(out, cipherAlg, 1);
        writeNumber(out, aeadAlg, 1);
        writeNumber(out, chunkSizeExp, 1);
        out.write(iv, iv.length);
        if (tag != null)
            out.write(tag, tag.length);
    }

    @Override
    protected void readBody() throws CryptoException {
        int version = readNumber(1);

        if (version != 1) {
            throw new CryptoException(108,
                    "Do not support version " + version + " AEAD Encrypted Data Packet.");
        }

        cipherAlg = (byte) readNumber(1);

        aeadAlg = (byte) readNumber(1);
        // The IV length is looked up before the algorithm check, so only algorithm 2 and its
        // 15-byte IV get past this point.
        int ivLen = ivLengthFor(aeadAlg);
        if (aeadAlg != 2) {
            throw new CryptoException(108, "Do not support AEAD Algorithm ID " + aeadAlg);
        }
        chunkSizeExp = readNumber(1);

        // With dynamic input only the IV is read here, and the rest of the body stays in the
        // stream for readContent.
        if (isDynamicInput()) {
            iv = new byte[ivLen];
            readData(iv, ivLen);
            tag = null;
        } else {
            iv = readBytes(ivLen);
            tag = readBytes(-1);
        }
    }

    @Override
    public String toString() {
        prepare();
        super.toString();
        info.append("\r\n\tVersion: 1");
        info.append("\r\n\tCipher Algorithm: ");
        info.append(PgpUtil.cipherName(cipherAlg));
        info.append("\r\n\tAEAD Algorithm: ");
        info.append(PgpUtil.aeadName(aeadAlg));
        info.append("\r\n\tChunk Size: ");
        info.append(chunkSizeExp);
        info.append("\r\n\tIV: ");
        if (iv != null)
            PgpUtil.appendHex(iv, iv.length, info);
        info.append("\r\n\tEncrypted Data: ");
        // Encrypted bytes are never printed. For dynamic input only the remaining length is shown.
        if (isDynamicInput() || isDynamicOutput()) {
            info.append("[Dynamic Data]");
            if (isDynamicInput()) {
                info.append(", len = ");
                info.append(remainingLength());
            }
        }
        return info.asString();
    }

    @Override
    public int getPacketKind() {
        return 4; 
    }

    @Override
    protected void readContent() throws CryptoException {
        // Each call restarts the output buffer and returns as soon as one pass yields output,
        // leaving later input for the next call.
        dataOffset = dataLength = 0;
        
        byte[] chunkIn = new byte[131072];
        // The read counts as the last one when no further parts follow or the current part has no
        // bytes left. Only then does cryptBuffer treat the tail of the stream as the closing tag.
        boolean lastChunk = !hasMoreParts();
        int len;
        
        do {
            len = readData(chunkIn, 131072);
            
            if (!lastChunk && remainingLength() == 0)
            	lastChunk = true;
            
            if (len > 0) {
                PgpUtil.arrayCopy(chunkIn, 0, chunkBuffer, bufferedLen, len);
                bufferedLen += len;
            }
            
            if (bufferedLen > 0) {
                try {
                    // bufferedLen can be cleared right after this call, because cryptBuffer copies
                    // every input byte into chunkOut or into the tail and keeps partial chunks
                    // there.
                    byte[] plain = cryptBuffer(chunkBuffer, 0, bufferedLen, lastChunk);
                    bufferedLen = 0;
                    if (plain != null && plain.length > 0) {
                        // Grows dataBuffer to exactly fit the old data plus the new data.
                        if (plain.length + dataLength > dataBuffer.length) {
                            byte[] buf = new byte[plain.length + dataLength];
                            System.arraycopy(dataBuffer, 0, buf, 0, dataLength);
                            dataBuffer = buf;
                        }
                        System.arraycopy(plain, 0, dataBuffer, dataLength, plain.length);
                        dataLength += plain.length;
                        return;
                    }
                } catch (Exception e) {
                    throw new CryptoException(e, 130, PgpUtil.errorMessage(130));
                }
            }
        } while (!lastChunk && len > 0);
    }

    @Override
    protected void writeContent() throws CryptoException {
        // Content cannot be written incrementally, so this always throws error 112.
        throw new CryptoException(112, PgpUtil.errorMessage(112));
    }

    @Override
    protected void finishContent() throws CryptoException {
        byte encrypted[];
        
        try {
            encrypted = Constants.EMPTY_BYTES;
            // Without a session key no cipher can be built, so an empty body is written. Otherwise
            // all buffered data is processed as the last chunk.
            if (keySet)
                encrypted = cryptBuffer(dataBuffer, 0, dataLength, true); 
            
            writeData(encrypted, encrypted.length);
            dataLength = 0;
        } catch (Exception e1) {
            throw new CryptoException(e1, 130, PgpUtil.errorMessage(130));
        }
    }
    
    private byte[] buildAssociatedData()
    {
        // The 13 bytes are the packet header byte, version, cipher, AEAD algorithm and chunk
        // exponent, then the 8-byte chunk index at offset 5. computeFinalTag extends them by 8
        // more bytes.
        byte[] aData = new byte[13];
        
        // Tag 20 with the two high bits set gives 20 | 0xc0 = 0xd4.
        aData[0] = (byte)(getTag() | 0xc0);
        aData[1] = 1;                       // Version
        aData[2] = cipherAlg;
        aData[3] = aeadAlg;
        aData[4] = (byte)chunkSizeExp;
        ByteUtil.putLong(chunkIndex, aData, 5, 8);
        
        return aData;
    }
    
    private byte[] cryptBuffer(byte[] buf, int off, int len, boolean lastChunk)
            throws Exception
    {
        ByteAccumulator temp = new ByteAccumulator();
        int remLen = len;
        // The chunk length includes the tag length, so a full chunk passed to processChunk is the
        // chunk size plus the tag length.
        int chunkLen = chunkOut.length;
        int tagLen = PgpUtil.aeadTagLength(aeadAlg);
        int position = 0;
        while (position < remLen) {
            // A new chunk begins, so the nonce and associated data use the current chunkIndex,
            // which is advanced once the chunk is processed.
            if (chunkPos == 0) {
                byte[] aData = buildAssociatedData();
                byte[] nonce = new byte[iv.length];
                buildNonce(nonce);
                cipherState = PgpUtil.createAeadCipher(cipherAlg, aeadAlg, sessionKey, nonce, aData, tagLen, true);
            }
            
            int toProcess = remLen - position;    // Remaining to process
            
            if (chunkPos < chunkLen) {          // Bytes still needed for chunk
                int toFill = chunkLen - chunkPos;
                int nextPos = (toFill > toProcess) ? toProcess : toFill;
                System.arraycopy(buf, off + position, chunkOut, chunkPos, nextPos);
                chunkPos += nextPos;
                position += nextPos;
                toProcess -= nextPos;
            }
            // On the last call, once fewer than tagLen unread bytes remain, the final tagLen bytes
            // of the stream are the closing tag rather than chunk data.
            boolean isFinalPartial = lastChunk && (chunkPos <= chunkLen) && (toProcess < tagLen); 
            if (chunkPos == chunkLen || isFinalPartial) {
                byte tail[] = new byte[tagLen];  // Fill for tail of stream
                if (isFinalPartial) {
                    // Example with tagLen 16 and 5 bytes left: 11 tag bytes are taken back from
                    // the end of chunkOut and the other 5 come from buf, so chunkPos drops by 11.
                    int fromBuf = tagLen - toProcess;
                    chunkPos -= fromBuf;
                    System.arraycopy(chunkOut, chunkPos, tail, 0, fromBuf);
                    System.arraycopy(buf, off + position, tail, fromBuf, toProcess);
                }
                // A chunk left with no data after the tail is removed is not processed and does
                // not advance chunkIndex.
                if (chunkPos > 0) {
                    byte[] result = cipherState.processChunk(
                            chunkOut, 0, chunkPos, true);
                    bytesWritten += result.length;
                    temp.write(result);
                    chunkPos = 0; 
                    chunkIndex++;
                }
                if (isFinalPartial) {
                    // The closing tag must equal the tag computed over empty data. The break ends
                    // processing because the stream is finished.
                    byte[] expectedTail = computeFinalTag();
                    if (!ByteUtil.areEqual(expectedTail, tail))
                        throw new CryptoException(130, "Invalid final AEAD authentication tag.");
                    break;
                }
            }
        }
        return temp.toByteArray();
    }
    
    private byte[] computeFinalTag()
            throws Exception
    {
        int tagLen = PgpUtil.aeadTagLength(aeadAlg);
        byte[] aData = buildAssociatedData();
        // Associated data for the closing tag is the 13 chunk bytes followed by the 8-byte total
        // of bytes produced.
        byte[] finalData = new byte[13 + 8];
        System.arraycopy(aData, 0, finalData, 0, aData.length);
        
        ByteUtil.putLong(bytesWritten, finalData, 13, 8);
        
        byte[] nonce = new byte[iv.length];
        buildNonce(nonce);
        // Built with the index that follows the last processed chunk, so for the same IV its nonce
        // differs from every chunk's nonce.
        cipherState = PgpUtil.createAeadCipher(cipherAlg, aeadAlg, sessionKey, nonce, finalData, tagLen, false);

        return cipherState.computeTag(Constants.EMPTY_BYTES, 0, 0, true);
    }
    
    private int ivLengthFor(int aeadAlg)
    {
        if (aeadAlg == 2)
            return 15;
        
        return 16;
    }
    
    private void buildNonce(byte[] nonce) {
    	PgpUtil.arrayCopy(iv, 0, nonce, 0, nonce.length);
    	// The chunk index is XORed big-endian into the last 8 bytes. With the 15-byte IV that is
    	// bytes 7 to 14, and chunkIndex 1 flips only the low bit of byte 14.
    	int offset = nonce.length - 8;
    	long i = chunkIndex;
    	for (int k = 7; k >= 0; k--) {
    		nonce[offset + k] ^= (byte)(i & 0xff);
    		i >>>= 8;
    	}
    }
}

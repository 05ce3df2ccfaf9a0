/*
 * Configures a block-cipher factory with a 128-bit block and IV and a 256-bit default key, and
 * passes the stored mode, padding and block size to each engine it creates. Key and IV generation
 * fill those sizes with random bytes.
 */
package VelnoRen;

public class AesEngineFactory extends CipherEngineFactory {


    public AesEngineFactory() {
        keySizes = new SizeRange[] {new SizeRange(128, 256, 8)};

        blockSizes = new SizeRange[] {new SizeRange(128, 128, 0)};

        ivSize = 128;
        blockSize = 128;
        defaultKeySize = 256;
        mode = 1;
        padding = 1;
    }

    @Override
    public void generateKey() throws CryptoException {
        // Bits are divided by 8 to get bytes, so the default 256-bit key draws 32 random bytes.
        setKey(RandomUtils.randomBytes(defaultKeySize / 8));
    }

    @Override
    public void generateIv() throws CryptoException {
        // The 128-bit IV draws 16 random bytes.
        setIv(RandomUtils.randomBytes(ivSize / 8));
    }

    @Override
    public void setKey(byte[] key) throws CryptoException {
        super.setKey(key);
    }

    @Override
    public CipherEngine createEncryptEngine(byte[] key, byte[] iv) throws CryptoException {
        return new EncryptingEngine(key, iv, mode, padding, blockSize);
    }

    @Override
    public CipherEngine createDecryptEngine(byte[] key, byte[] iv) throws CryptoException {
        return new DecryptingEngine(key, iv, mode, padding, blockSize);
    }
}

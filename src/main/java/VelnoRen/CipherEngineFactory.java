/*
 * Base for the factory of one symmetric cipher: subclasses generate keys and IVs and build encrypt
 * and decrypt engines from the sizes held here.
 */
package VelnoRen;

/** Makes the engines of one symmetric cipher, with its sizes (in bits), key and IV. */
public abstract class CipherEngineFactory {
  protected SizeRange[] keySizes;
  protected SizeRange[] blockSizes;
  protected int ivSize;
  protected int blockSize;
  protected int defaultKeySize;
  protected int mode;
  protected int padding;
  protected byte[] key;
  protected byte[] iv;

  public abstract void generateKey() throws CryptoException;

  public abstract void generateIv() throws CryptoException;

  public abstract CipherEngine createEncryptEngine(byte[] key, byte[] iv) throws CryptoException;

  public abstract CipherEngine createDecryptEngine(byte[] key, byte[] iv) throws CryptoException;

  public void setKey(byte[] key) throws CryptoException {
    // keySizes must be filled in by a subclass before setKey runs; a 16-byte key is checked as 128
    // bits.
    for (SizeRange r : keySizes) {
      if (r.contains(key.length * 8)) {
        this.key = key;
        return;
      }
    }
    // Reached when no range holds the key's bit length, or keySizes is empty.
    throw new CryptoException(1005, "Invalid key size: " + key.length * 8 + " bits.");
  }

  public void setIv(byte[] iv) {
    this.iv = iv;
  }
}
